/*
 * Data class that carries an auth code string through chain extras.
 */
package com.lordaren.ktv.login.token.interceptor

data class Transfer(var data: String)
