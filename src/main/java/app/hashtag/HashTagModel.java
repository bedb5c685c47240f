/*
 * Plain holder for hash tag text, stored by AppSettings as a JSON array of strings.
 */
package app.hashtag;

/**
 * The hash tags that the user keeps.
 */
public class HashTagModel {

    /** One hash tag. */
    public static class HashTag {
        public String text;

        public HashTag(String text) {
            this.text = text;
        }
    }
}
