/*
 * Screen state: loading, content with an optional value, or an error with an optional cause.
 */
package com.brarelin.speedometer.base

sealed class BaseUiState {
    object LoadingState : BaseUiState()
    open class ContentState<T>(var content: T? = null) : BaseUiState()
    class ErrorState(var exception: Throwable?) : BaseUiState()
}
