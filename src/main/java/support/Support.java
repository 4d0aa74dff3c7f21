package support;

/**
 * The members of Checks under the name the app code uses.
 */
public final class Support extends Checks {
}
