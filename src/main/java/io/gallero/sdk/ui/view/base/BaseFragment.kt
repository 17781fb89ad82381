/*
 * Passes cancellation and invalid-license cancellation from a fragment up to its hosting activity,
 * and fetches a dependency component from that activity.
 */
package io.gallero.sdk.ui.view.base

import androidx.fragment.app.Fragment
import io.gallero.sdk.ui.di.HasComponent

abstract class BaseFragment : Fragment(), Cancelable, Licensable {

    /**
     * Delegates to the host activity and throws IllegalStateException when the host does not
     * implement Cancelable; requireActivity also throws if the fragment is not attached.
     */
    override fun cancel() {
        val activity = requireActivity()
        if (activity is Cancelable) {
            activity.cancel()
        } else {
            throw IllegalStateException("Activity hosting this fragment does not implement ${Cancelable::class.simpleName}!. Should be ${NFBaseActivity::class.simpleName} or it's descendant")
        }
    }

    override fun cancelWithInvalidLicense() {
        val activity = requireActivity()
        if (activity is Licensable) {
            activity.cancelWithInvalidLicense()
        } else {
            throw IllegalStateException("Activity hosting this fragment does not implement ${Licensable::class.simpleName}!. Should be ${NFBaseActivity::class.simpleName} or it's descendant")
        }
    }

    /**
     * Throws if the host is not a HasComponent or if its component is not an instance of
     * componentType.
     */
    fun <C : Any> getSDKUIComponent(componentType: Class<C>): C {
        return componentType.cast((activity as HasComponent<C>).component)!!
    }
}
