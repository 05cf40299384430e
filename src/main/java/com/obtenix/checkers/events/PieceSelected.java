package com.obtenix.checkers.events;

import com.obtenix.checkers.entities.Entity;

/**
 * A piece selected by the current player.
 */
public class PieceSelected {

    private final Entity entity;

    /**
     * The piece itself is kept, not a copy.
     */
    public PieceSelected(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
