/*
 * Subclasses the AndroidX FileProvider unchanged, adding only an empty companion object.
 */
package com.pl.getaway.component.Activity.install

import androidx.core.content.FileProvider

class AppFileProvider : FileProvider() {

    companion object
}
