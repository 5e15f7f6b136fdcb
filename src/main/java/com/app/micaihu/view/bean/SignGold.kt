/*
 * Wraps a single Int under militarPay, with equality and copy from the data class.
 */
package com.app.micaihu.view.bean

data class SignGold(val militarPay : Int)
