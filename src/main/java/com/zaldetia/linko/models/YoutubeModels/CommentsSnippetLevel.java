/*
 * Declares an empty model type among the YouTube models, with no members.
 */
package com.zaldetia.linko.models.YoutubeModels;

public class CommentsSnippetLevel {
}
