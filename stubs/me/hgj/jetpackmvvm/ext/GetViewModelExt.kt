/*
 * Stand-in for JetpackMvvm (me.hgj.jetpackmvvm, JitPack only): reads a type argument of a generic base class.
 */
package me.hgj.jetpackmvvm.ext

import java.lang.reflect.ParameterizedType

/** The first type argument (the view model) of the nearest generic superclass of [obj]. */
@Suppress("UNCHECKED_CAST")
fun <VM> getVmClazz(obj: Any): VM = typeArgument(obj.javaClass, 0) as VM

internal fun typeArgument(start: Class<*>, index: Int): Class<*> {
    var type: Class<*>? = start
    while (type != null) {
        val generic = type.genericSuperclass
        if (generic is ParameterizedType && generic.actualTypeArguments.size > index) {
            val argument = generic.actualTypeArguments[index]
            if (argument is Class<*>) return argument
            if (argument is ParameterizedType) return argument.rawType as Class<*>
        }
        type = type.superclass
    }
    throw IllegalStateException("no type argument $index on ${start.name}")
}
