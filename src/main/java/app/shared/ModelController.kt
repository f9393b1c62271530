/*
 * Declares a controller that holds a model, animates it toward a provided target for an owner,
 * tracks whether owners are attached, and sets progress.
 */
package app.shared

//==============================
// Contracts
//==============================

/**
 * Controller for a [Model] instance.
 */
interface ModelController<Model : ViewModelBase> {
	val model: Model

	fun animateTo(
		owner: Any,
		configureAnimator: () -> Unit,
		targetProvider: () -> Model,
		callback: (Model) -> Unit
	)

	fun isAttached(owner: Any): Boolean

	fun detach(owner: Any)

	fun setProgress(owner: Any, value: Float)
}
