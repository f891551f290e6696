/*
 * An exception for configuration that cannot be used, carrying only a message.
 */
package com.evdetia.gameshell.exception

class InvalidConfigException(message: String) : Exception(message)
