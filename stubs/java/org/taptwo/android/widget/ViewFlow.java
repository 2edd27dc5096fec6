/*
 * Stand-in for the android-viewflow widget, which no registry serves. Tab02Activity only declares
 * a field of this type and never creates one, so the class is empty.
 */
package org.taptwo.android.widget;

public class ViewFlow {
}
