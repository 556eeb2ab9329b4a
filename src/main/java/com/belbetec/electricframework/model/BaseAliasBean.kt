/*
 * Gives subclasses reflective lookup of their own fields by name. It can return a field's
 * YiliAlias label, its value, or both joined as "alias：value". Lookups never throw: a missing
 * field, missing annotation or access error falls back to the plain name or to null.
 */
package com.belbetec.electricframework.model

import com.belbetec.electricframework.annotation.YiliAlias

 open  class BaseAliasBean {
    /**
     * 根据属性名字拿到别名好获取值，
     * 如：“dpmc” 可以拿到别名“动物名”
     * @param fieldName
     * @return
     */
    fun getAliasName(fieldName: String): String {
        var aliasName: String? =null
        try {
            // getDeclaredField searches only the runtime class's own fields, so fields inherited
            // from a parent bean are not found and fall back to fieldName.
            val field = javaClass.getDeclaredField(fieldName)
            // A field without YiliAlias makes !! throw, which the catch absorbs, leaving aliasName
            // null.
            aliasName = field.getAnnotation(YiliAlias::class.java)!!.aliasName
        } catch (e: Exception) {
        }
        return aliasName ?: fieldName
    }

    /**
     * 根据属性名字拿到对应值，
     * 如：“dpmc” 可以拿到“苹果”
     * @param fieldName
     * @return
     */
    fun getFieldValue(fieldName: String): Any? {
        return try {
            val field = javaClass.getDeclaredField(fieldName) ?: return null
            field.isAccessible = true
            // A field holding null reads as "", so the caller can tell a null field ("") from a
            // missing one (null).
            if (field[this] == null) "" else field[this]
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 根据属性名字获取对应值，此值带别名
     * 如：“脐橙：苹果”
     * @param fieldName
     * @return
     */
    fun getAliasNameAndValue(fieldName: String): String {
        // For example, a field with no alias holding null gives "name：", while an unknown field
        // gives "name：null", because a null value turns into "null" when concatenated.
        return getAliasName(fieldName) + "：" + getFieldValue(fieldName)
    }
}
