/*
 * Declares an empty, deprecated fragment subclass with no body.
 */
package com.talberio.user.fragment

import androidx.fragment.app.Fragment

@Deprecated("")
class AccountPickFragment : Fragment()
