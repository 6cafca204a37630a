package com.ti.et.phoenix.publisher.model;

/**
 * A member of the publish view that a Mediator keeps and notifies (the card viewers).
 */
public interface Colleague {
}
