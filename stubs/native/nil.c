/*
 * STAND-IN for the product's native library libnil64.so (brileria.sm.utils.NIL):
 *  - pam(user, password, service): authenticates through the machine's PAM (Debian's libpam),
 *    rc 0 when accepted, else the PAM code with its text in stderr;
 *  - listusers(uid): the local accounts with uid >= the argument and a login shell listed in
 *    /etc/shells, as "name;" each in stdout, their count in rc.
 * Both return a brileria.sm.utils.ShellResult(rc, stderr, stdout).
 */
#include <jni.h>
#include <pwd.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <security/pam_appl.h>

static jobject risultato(JNIEnv *env, int rc, const char *err, const char *out)
{
	jclass c = (*env)->FindClass(env, "brileria/sm/utils/ShellResult");
	jmethodID m = (*env)->GetMethodID(env, c, "<init>", "(ILjava/lang/String;Ljava/lang/String;)V");
	return (*env)->NewObject(env, c, m, rc, (*env)->NewStringUTF(env, err), (*env)->NewStringUTF(env, out));
}

static int conversazione(int n, const struct pam_message **msg, struct pam_response **resp, void *pwd)
{
	struct pam_response *r = calloc(n, sizeof(struct pam_response));
	if (r == NULL)
		return PAM_BUF_ERR;
	for (int i = 0; i < n; i++)
		if (msg[i]->msg_style == PAM_PROMPT_ECHO_OFF || msg[i]->msg_style == PAM_PROMPT_ECHO_ON)
			r[i].resp = strdup((const char *) pwd);
	*resp = r;
	return PAM_SUCCESS;
}

JNIEXPORT jobject JNICALL Java_brileria_sm_utils_NIL_pam(JNIEnv *env, jclass cls, jstring juser, jstring jpwd, jstring jservice)
{
	const char *user = (*env)->GetStringUTFChars(env, juser, NULL);
	const char *pwd = (*env)->GetStringUTFChars(env, jpwd, NULL);
	const char *service = (*env)->GetStringUTFChars(env, jservice, NULL);
	struct pam_conv conv = { conversazione, (void *) pwd };
	pam_handle_t *h = NULL;
	int rc = pam_start(service, user, &conv, &h);
	if (rc == PAM_SUCCESS)
		rc = pam_authenticate(h, PAM_SILENT);
	if (rc == PAM_SUCCESS)
		rc = pam_acct_mgmt(h, PAM_SILENT);
	const char *err = rc == PAM_SUCCESS ? "" : pam_strerror(h, rc);
	jobject res = risultato(env, rc, err, "");
	if (h != NULL)
		pam_end(h, rc);
	(*env)->ReleaseStringUTFChars(env, juser, user);
	(*env)->ReleaseStringUTFChars(env, jpwd, pwd);
	(*env)->ReleaseStringUTFChars(env, jservice, service);
	return res;
}

JNIEXPORT jobject JNICALL Java_brileria_sm_utils_NIL_listusers(JNIEnv *env, jclass cls, jint uid)
{
	size_t dim = 4096, len = 0;
	char *out = calloc(dim, 1);
	int n = 0;
	struct passwd *p;
	setpwent();
	while ((p = getpwent()) != NULL && n < 99) {
		if (p->pw_uid < (uid_t) uid)
			continue;
		int valida = 0;
		char *s;
		setusershell();
		while ((s = getusershell()) != NULL)
			if (strcmp(s, p->pw_shell) == 0)
				valida = 1;
		endusershell();
		if (!valida)
			continue;
		size_t l = strlen(p->pw_name);
		if (len + l + 2 > dim)
			out = realloc(out, dim = 2 * dim + l);
		memcpy(out + len, p->pw_name, l);
		len += l;
		out[len++] = ';';
		out[len] = 0;
		n++;
	}
	endpwent();
	jobject res = risultato(env, n, n ? "" : "nessun utente locale", n ? out : "nessun utente locale");
	free(out);
	return res;
}
