/*
 * Reuses the OverScroller implementation unchanged and adds no behavior of its own.
 */
package com.rennolix.pdfreader.dialogs;

final class AnimatorCompatIceCreamImpl extends AnimatorCompatGingerbreadImpl
{
}
