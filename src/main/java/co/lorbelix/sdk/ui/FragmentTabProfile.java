package co.lorbelix.sdk.ui;

/**
 * Profile tab of LorbelixActivity: the signed-in user's own profile.
 */
public class FragmentTabProfile extends ProfileActivity {
}
