/**
 * An exmaple class to try the spell checker on.
 *
 * @author Sample Author
 */
public class Example {
    // This coment has a mispelled word, and so does this: mispelled.
    private String greeting = "Helo wrold";

    /* A block comment that is spelled right. */
    public String greet(String nmae) {
        return greeting + ", " + nmae;
    }
}
