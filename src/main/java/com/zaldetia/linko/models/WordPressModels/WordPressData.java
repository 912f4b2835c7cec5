/*
 * Declares an empty WordPress model type with no fields or methods.
 */
package com.zaldetia.linko.models.WordPressModels;

public class WordPressData {
}
