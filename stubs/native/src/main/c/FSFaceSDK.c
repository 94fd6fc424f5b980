/*
 * Stand-in for the proprietary FSFaceSDK native library (libFSFaceSDK.so) of the CASSDK face engine,
 * which can't be had here. It keeps the engine's licence check in force: FSRegist gives this machine's
 * poll code, FSInit always refuses the licence (-93), so the detect/extract/compare calls behind it are
 * never reached and are left out.
 */
#include <stdio.h>
#include <string.h>
#include <unistd.h>

/* feature code size in bytes */
#define FEATURE_SIZE 2560
/* FSInit: fail to validate license */
#define FAIL_TO_VALIDATE_LICENSE (-93)

/* reads this machine's identity: /etc/machine-id, else the host name; returns its length or -1 */
static int machine_identity(char *buf, size_t size)
{
	FILE *f = fopen("/etc/machine-id", "r");
	if (f) {
		size_t n = fread(buf, 1, size - 1, f);
		fclose(f);
		if (n > 0) {
			buf[n] = '\0';
			return (int)n;
		}
	}
	if (gethostname(buf, size) == 0) {
		buf[size - 1] = '\0';
		return (int)strlen(buf);
	}
	return -1;
}

/* writes the poll code (16 hex digits of the FNV-1a hash of the machine identity) to buf, returns its length */
int FSRegist(char *buf)
{
	char id[256];
	int len = machine_identity(id, sizeof(id));
	unsigned long long hash = 1469598103934665603ULL;
	int i;
	if (len < 0) {
		return -1;
	}
	for (i = 0; i < len; i++) {
		hash = (hash ^ (unsigned char)id[i]) * 1099511628211ULL;
	}
	return sprintf(buf, "%016llX", hash);
}

int FSSize(void)
{
	return FEATURE_SIZE;
}

/* the licence is never accepted */
int FSInit(int customMemory, const char *licence)
{
	(void)customMemory;
	(void)licence;
	return FAIL_TO_VALIDATE_LICENSE;
}

void FSRelease(void)
{
}
