package com.ralvirex.premiumapp3.services

/**
 * Finishes the current activity when invoked.
 */
object FinishActivityAction : (String) -> Unit
{
	// Finishes PresentationController's activity and throws if it was never assigned.
	override fun invoke(message: String)
	{
		PresentationController.activity.finish()
	}
}
