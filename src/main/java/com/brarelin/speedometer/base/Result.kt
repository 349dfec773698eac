/*
 * Pairs an optional value with an optional exception, both null until assigned.
 */
package com.brarelin.speedometer.base

class Result<T>() {
    var data: T? = null
    var error: Exception? = null
}
