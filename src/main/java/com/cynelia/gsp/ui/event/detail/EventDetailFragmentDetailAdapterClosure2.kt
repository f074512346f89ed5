package com.cynelia.gsp.ui.event.detail

// Creates the adapter for the event detail list.
internal object EventDetailFragmentDetailAdapterClosure2 : () -> EventDetailAdapter {
    /**
     * Builds a new adapter on every call. Nothing is cached.
     */
    override fun invoke(): EventDetailAdapter {
        return EventDetailAdapter()
    }
}
