// Stand-in for cookiebar2's OnActionClickListener (the library is not served here): called when the
// bar's action button is tapped.
package org.aviran.cookiebar2;

public interface OnActionClickListener {
    void onClick();
}
