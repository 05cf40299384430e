package com.obtenix.checkers.events;

import com.obtenix.checkers.entities.Entity;

/**
 * A captured piece reached by the moving piece during the animation.
 */
public class PieceCaptured {

    private final Entity entity;

    /**
     * The captured piece, not the one that captured it.
     */
    public PieceCaptured(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
