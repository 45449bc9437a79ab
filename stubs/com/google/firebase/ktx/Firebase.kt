// Stand-in for com.google.firebase.ktx.Firebase, not the real library: the receiver of the
// `Firebase.database`, `Firebase.auth` and `Firebase.storage` extension properties.
package com.google.firebase.ktx

object Firebase
