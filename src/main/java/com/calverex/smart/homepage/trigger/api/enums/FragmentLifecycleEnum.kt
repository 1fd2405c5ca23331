package com.calverex.smart.homepage.trigger.api.enums

/**
 * Declared in Fragment callback order from attach to detach, so ordinal order matches lifecycle
 * order.
 */
enum class FragmentLifecycleEnum {
    /*onAttach*/
    ON_ATTACH,
    /*onCreate*/
    ON_CREATE,
    /*onCreateView*/
    ON_CREATE_VIEW,
    /*onViewCreated*/
    ON_VIEW_CREATED,
    /*onActivityCreated*/
    ON_ACTIVITY_CREATED,
    /*onStart*/
    ON_START,
    /*onResume*/
    ON_RESUME,
    /*onPause*/
    ON_PAUSE,
    /*onStop*/
    ON_STOP,
    /*onDestroyView*/
    ON_DESTROY_VIEW,
    /*onDestroy*/
    ON_DESTROY,
    /*onDetach*/
    ON_DETACH

}
