package co.lorbelix.sdk.server.models.postsmodel;

/**
 * The music entry of a post. No caller reads its fields.
 */
public class Music {
}
