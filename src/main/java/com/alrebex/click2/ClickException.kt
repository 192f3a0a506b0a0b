package com.alrebex.click2

/** A click that could not reach its target. */
open class ClickException(message: String) : RuntimeException(message)

class ClickAdException(message: String) : ClickException(message)
