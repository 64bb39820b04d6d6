// Stand-in for the AndEngine engine interface IEntity: the type the scene graph takes (Entity is its only kind here).
package org.andengine.entity;

public interface IEntity {
}
