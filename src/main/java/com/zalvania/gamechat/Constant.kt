/*
 * Named constants for the app's rules, grouped by the feature they serve.
 */
package com.zalvania.gamechat

/** Fixed values of the app's rules. */
object Constant {
    /** The sign-in address must end with COM, checked on its last COM_LENGTH characters. */
    object Registration {
        const val COM = ".com"
        const val COM_LENGTH = COM.length
    }
}
