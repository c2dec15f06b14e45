/*
 * Session-operation Error whose equality, hash and string form all rest on msg alone, never on
 * stack trace or cause.
 */
package app.error

class IllegalSessionOperationException(val msg: String) : Error(msg) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IllegalSessionOperationException) return false
        if (msg != other.msg) return false
        return true
    }

    override fun hashCode(): Int {
        return msg.hashCode()
    }

    override fun toString(): String {
        return "IllegalSessionOperationException(msg=$msg)"
    }
}
