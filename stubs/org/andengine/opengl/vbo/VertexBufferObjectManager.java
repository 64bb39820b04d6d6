// Stand-in for the AndEngine engine class VertexBufferObjectManager: nothing is drawn, so it holds nothing.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
