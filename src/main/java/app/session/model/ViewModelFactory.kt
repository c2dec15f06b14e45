package app.session.model

import i.o.h0
import i.o.j0

class ViewModelFactory(
    private val viewModels: MutableMap<Class<out h0>, r.a.a<h0>>
) : j0.b {
    @Suppress("UNCHECKED_CAST")
    override fun <T : h0> a(modelClass: Class<T>): T {
        // Lookup is by exact class, so a subclass of a registered class finds no entry.
        return viewModels[modelClass]?.get() as T
    }
}
