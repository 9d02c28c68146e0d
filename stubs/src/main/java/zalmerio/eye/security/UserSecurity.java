package zalmerio.eye.security;

/**
 * Stand-in for the ZalmeRio server (not the SDK): the stand-in has one user, who sees every
 * module member.
 */
public class UserSecurity {

	public boolean isModuleMemberVisible(String id) {
		return true;
	}
}
