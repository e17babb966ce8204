/*
 * Subclasses FileProvider unchanged, inheriting all of its file-sharing behavior.
 */
package com.jaltalin.common.helpers;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
