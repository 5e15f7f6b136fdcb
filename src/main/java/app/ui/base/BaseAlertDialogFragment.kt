package app.ui.base

/** The alert-style dialogs (sign-out, task, upgrade) are plain [BaseDialogFragment]s. */
typealias BaseAlertDialogFragment = BaseDialogFragment

/** The simple dialogs (create success, member removal) are plain [BaseDialogFragment]s. */
typealias BaseSimpleDialogFragment = BaseDialogFragment
