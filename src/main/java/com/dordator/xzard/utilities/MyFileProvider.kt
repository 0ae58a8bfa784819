/*
 * Subclasses FileProvider without changes, giving the app its own provider class.
 */
package com.dordator.xzard.utilities

import androidx.core.content.FileProvider

class MyFileProvider : FileProvider() {
}
