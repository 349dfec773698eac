/*
 * Declares the sealed parent type that RouteUiModel extends.
 */
package com.brarelin.speedometer.models

sealed class BaseRouteUiModel
