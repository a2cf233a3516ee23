/*
 * Holds an outcome in four public fields that callers write directly, since no parse override
 * fills them; the booleans default to false and the strings to null.
 */
package com.bradetor.net_controller_library.model;

public class StatusEntity extends Entity {

    public boolean success;
    public String orderGroupId;

    public boolean isDone;
    public String errorMessage;

    @Override
    public String toString() {
        return "StatusEntity{" +
                "success=" + success +
                ", orderGroupId='" + orderGroupId + '\'' +
                ", isDone=" + isDone +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
