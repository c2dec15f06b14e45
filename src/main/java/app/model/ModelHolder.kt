package app.model

/**
 * Declares no members, so an instance carries no state.
 */
class ModelHolder
