// Stand-in for the AndEngine engine class Entity: a node of the scene graph with its transform, update handlers and modifiers.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Entity implements IEntity {

	private static final Comparator<Entity> Z_INDEX_COMPARATOR = new Comparator<Entity>() {
		@Override
		public int compare(final Entity pA, final Entity pB) {
			return Integer.compare(pA.mZIndex, pB.mZIndex);
		}
	};

	// Position, scale and rotation live in these fields. Subclasses may override getX()/getY()/setX()/setY(),
	// so nothing here (positioning, modifiers, hit tests, scene coordinates) goes through those methods.
	private float mX;
	private float mY;
	private float mScaleX = 1;
	private float mScaleY = 1;
	private float mRotation;
	/**
	 * Alpha, colour and visibility are only stored and never read, since nothing is drawn; in
	 * AndEngine they change how the entity is drawn.
	 */
	private float mAlpha = 1;
	private Color mColor = Color.WHITE;
	private boolean mVisible = true;
	private int mZIndex;
	private Object mUserData;
	private boolean mIgnoreUpdate;
	private boolean mDisposed;

	private Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

	public Entity() {
	}

	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public void setX(final float pX) {
		this.mX = pX;
	}

	public void setY(final float pY) {
		this.mY = pY;
	}

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getScaleX() {
		return this.mScaleX;
	}

	public void setScaleX(final float pScaleX) {
		this.mScaleX = pScaleX;
	}

	public void setScale(final float pScale) {
		this.mScaleX = pScale;
		this.mScaleY = pScale;
	}

	public float getRotation() {
		return this.mRotation;
	}

	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	public void setColor(final Color pColor) {
		this.mColor = pColor;
	}

	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	/** Nothing is drawn, so there is nothing to cull. */
	public void setCullingEnabled(final boolean pCullingEnabled) {
	}

	public void setZIndex(final int pZIndex) {
		this.mZIndex = pZIndex;
	}

	/** Stable sort of the children by z-index. */
	public void sortChildren() {
		Collections.sort(this.mChildren, Z_INDEX_COMPARATOR);
	}

	public Object getUserData() {
		return this.mUserData;
	}

	public void setUserData(final Object pUserData) {
		this.mUserData = pUserData;
	}

	/** Ignoring updates stops this entity's modifiers, update handlers and children. */
	public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
		this.mIgnoreUpdate = pIgnoreUpdate;
	}

	public boolean isDisposed() {
		return this.mDisposed;
	}

	public void dispose() {
		if (this.mDisposed) {
			throw new IllegalStateException("Already disposed.");
		}
		this.mDisposed = true;
	}

	public boolean hasParent() {
		return this.mParent != null;
	}

	public int getChildCount() {
		return this.mChildren.size();
	}

	/**
	 * Unlike AndEngine, attaching and detaching call no onAttached or onDetached method on the
	 * child.
	 */
	public void attachChild(final IEntity pEntity) {
		final Entity entity = (Entity) pEntity;
		if (entity.mParent != null) {
			throw new IllegalStateException("pEntity already has a parent!");
		}
		this.mChildren.add(entity);
		entity.mParent = this;
	}

	public boolean detachChild(final IEntity pEntity) {
		final Entity entity = (Entity) pEntity;
		if (!this.mChildren.remove(entity)) {
			return false;
		}
		entity.mParent = null;
		return true;
	}

	public boolean detachSelf() {
		return this.mParent != null && this.mParent.detachChild(this);
	}

	public void detachChildren() {
		for (final Entity child : this.mChildren) {
			child.mParent = null;
		}
		this.mChildren.clear();
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		this.mEntityModifiers.add(pEntityModifier);
	}

	public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier) {
		return this.mEntityModifiers.remove(pEntityModifier);
	}

	public void clearEntityModifiers() {
		this.mEntityModifiers.clear();
	}

	/** One update: modifiers (last first, removed when finished), update handlers (last first), then the children present now, in order. */
	public void onUpdate(final float pSecondsElapsed) {
		if (this.mIgnoreUpdate) {
			return;
		}
		for (int i = this.mEntityModifiers.size() - 1; i >= 0; i--) {
			final IEntityModifier entityModifier = this.mEntityModifiers.get(i);
			entityModifier.onUpdate(pSecondsElapsed, this);
			if (entityModifier.isFinished()) {
				this.mEntityModifiers.remove(i);
			}
		}
		for (int i = this.mUpdateHandlers.size() - 1; i >= 0; i--) {
			this.mUpdateHandlers.get(i).onUpdate(pSecondsElapsed);
		}
		final int childCount = this.mChildren.size();
		for (int i = 0; i < childCount; i++) {
			this.mChildren.get(i).onUpdate(pSecondsElapsed);
		}
	}

	/** Centre of scaling and rotation, in local coordinates. */
	protected float getCenterX() {
		return 0;
	}

	protected float getCenterY() {
		return 0;
	}

	/** Local to scene coordinates: scale and rotate about the centre, move to the position, then the parents' transforms. */
	protected float[] convertLocalToSceneCoordinates(final float pX, final float pY, final float[] pResult) {
		final float centerX = this.getCenterX();
		final float centerY = this.getCenterY();
		final float dx = (pX - centerX) * this.mScaleX;
		final float dy = (pY - centerY) * this.mScaleY;
		final double angle = Math.toRadians(this.mRotation);
		final float cos = (float) Math.cos(angle);
		final float sin = (float) Math.sin(angle);
		pResult[0] = this.mX + centerX + dx * cos - dy * sin;
		pResult[1] = this.mY + centerY + dx * sin + dy * cos;
		return this.mParent == null ? pResult : this.mParent.convertLocalToSceneCoordinates(pResult[0], pResult[1], pResult);
	}

	/** Scene to local coordinates: the inverse of {@link #convertLocalToSceneCoordinates}. */
	protected float[] convertSceneToLocalCoordinates(final float pX, final float pY, final float[] pResult) {
		pResult[0] = pX;
		pResult[1] = pY;
		if (this.mParent != null) {
			this.mParent.convertSceneToLocalCoordinates(pX, pY, pResult);
		}
		final float centerX = this.getCenterX();
		final float centerY = this.getCenterY();
		final float dx = pResult[0] - this.mX - centerX;
		final float dy = pResult[1] - this.mY - centerY;
		final double angle = Math.toRadians(-this.mRotation);
		final float cos = (float) Math.cos(angle);
		final float sin = (float) Math.sin(angle);
		pResult[0] = centerX + (dx * cos - dy * sin) / this.mScaleX;
		pResult[1] = centerY + (dx * sin + dy * cos) / this.mScaleY;
		return pResult;
	}
}
