/* Stand-in for the app's native "Secret" library (libSecret.so): the JNI side of
 * com.by88990.microsmart.util.AESutil. AES-128, ECB mode, PKCS#7 padding; the key string is
 * zero-padded or truncated to 16 bytes. The *2str pair carries the ciphertext as upper-case hex. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const unsigned char sbox[256] = {
	0x63,0x7c,0x77,0x7b,0xf2,0x6b,0x6f,0xc5,0x30,0x01,0x67,0x2b,0xfe,0xd7,0xab,0x76,
	0xca,0x82,0xc9,0x7d,0xfa,0x59,0x47,0xf0,0xad,0xd4,0xa2,0xaf,0x9c,0xa4,0x72,0xc0,
	0xb7,0xfd,0x93,0x26,0x36,0x3f,0xf7,0xcc,0x34,0xa5,0xe5,0xf1,0x71,0xd8,0x31,0x15,
	0x04,0xc7,0x23,0xc3,0x18,0x96,0x05,0x9a,0x07,0x12,0x80,0xe2,0xeb,0x27,0xb2,0x75,
	0x09,0x83,0x2c,0x1a,0x1b,0x6e,0x5a,0xa0,0x52,0x3b,0xd6,0xb3,0x29,0xe3,0x2f,0x84,
	0x53,0xd1,0x00,0xed,0x20,0xfc,0xb1,0x5b,0x6a,0xcb,0xbe,0x39,0x4a,0x4c,0x58,0xcf,
	0xd0,0xef,0xaa,0xfb,0x43,0x4d,0x33,0x85,0x45,0xf9,0x02,0x7f,0x50,0x3c,0x9f,0xa8,
	0x51,0xa3,0x40,0x8f,0x92,0x9d,0x38,0xf5,0xbc,0xb6,0xda,0x21,0x10,0xff,0xf3,0xd2,
	0xcd,0x0c,0x13,0xec,0x5f,0x97,0x44,0x17,0xc4,0xa7,0x7e,0x3d,0x64,0x5d,0x19,0x73,
	0x60,0x81,0x4f,0xdc,0x22,0x2a,0x90,0x88,0x46,0xee,0xb8,0x14,0xde,0x5e,0x0b,0xdb,
	0xe0,0x32,0x3a,0x0a,0x49,0x06,0x24,0x5c,0xc2,0xd3,0xac,0x62,0x91,0x95,0xe4,0x79,
	0xe7,0xc8,0x37,0x6d,0x8d,0xd5,0x4e,0xa9,0x6c,0x56,0xf4,0xea,0x65,0x7a,0xae,0x08,
	0xba,0x78,0x25,0x2e,0x1c,0xa6,0xb4,0xc6,0xe8,0xdd,0x74,0x1f,0x4b,0xbd,0x8b,0x8a,
	0x70,0x3e,0xb5,0x66,0x48,0x03,0xf6,0x0e,0x61,0x35,0x57,0xb9,0x86,0xc1,0x1d,0x9e,
	0xe1,0xf8,0x98,0x11,0x69,0xd9,0x8e,0x94,0x9b,0x1e,0x87,0xe9,0xce,0x55,0x28,0xdf,
	0x8c,0xa1,0x89,0x0d,0xbf,0xe6,0x42,0x68,0x41,0x99,0x2d,0x0f,0xb0,0x54,0xbb,0x16
};
static unsigned char xtime(unsigned char x)
{
	return (unsigned char)((x << 1) ^ ((x & 0x80) ? 0x1b : 0x00));
}

static unsigned char gmul(unsigned char a, unsigned char b)
{
	unsigned char p = 0;
	while (b) {
		if (b & 1)
			p ^= a;
		a = xtime(a);
		b >>= 1;
	}
	return p;
}

/* 11 round keys of 16 bytes each */
static void expand_key(const unsigned char key[16], unsigned char rk[176])
{
	unsigned char rcon = 0x01, t[4];
	int i, j;
	memcpy(rk, key, 16);
	for (i = 16; i < 176; i += 4) {
		memcpy(t, rk + i - 4, 4);
		if (i % 16 == 0) {
			unsigned char u = t[0];
			t[0] = sbox[t[1]] ^ rcon;
			t[1] = sbox[t[2]];
			t[2] = sbox[t[3]];
			t[3] = sbox[u];
			rcon = xtime(rcon);
		}
		for (j = 0; j < 4; j++)
			rk[i + j] = rk[i - 16 + j] ^ t[j];
	}
}

static void add_round_key(unsigned char s[16], const unsigned char *k)
{
	int i;
	for (i = 0; i < 16; i++)
		s[i] ^= k[i];
}

/* state is column-major: s[c*4 + r] */
static void shift_rows(unsigned char s[16], int inverse)
{
	unsigned char t[16];
	int r, c;
	for (r = 0; r < 4; r++)
		for (c = 0; c < 4; c++) {
			if (inverse)
				t[((c + r) % 4) * 4 + r] = s[c * 4 + r];
			else
				t[c * 4 + r] = s[((c + r) % 4) * 4 + r];
		}
	memcpy(s, t, 16);
}

static void mix_columns(unsigned char s[16], int inverse)
{
	int c;
	for (c = 0; c < 4; c++) {
		unsigned char *col = s + c * 4;
		unsigned char a0 = col[0], a1 = col[1], a2 = col[2], a3 = col[3];
		if (inverse) {
			col[0] = gmul(a0, 14) ^ gmul(a1, 11) ^ gmul(a2, 13) ^ gmul(a3, 9);
			col[1] = gmul(a0, 9) ^ gmul(a1, 14) ^ gmul(a2, 11) ^ gmul(a3, 13);
			col[2] = gmul(a0, 13) ^ gmul(a1, 9) ^ gmul(a2, 14) ^ gmul(a3, 11);
			col[3] = gmul(a0, 11) ^ gmul(a1, 13) ^ gmul(a2, 9) ^ gmul(a3, 14);
		} else {
			col[0] = gmul(a0, 2) ^ gmul(a1, 3) ^ a2 ^ a3;
			col[1] = a0 ^ gmul(a1, 2) ^ gmul(a2, 3) ^ a3;
			col[2] = a0 ^ a1 ^ gmul(a2, 2) ^ gmul(a3, 3);
			col[3] = gmul(a0, 3) ^ a1 ^ a2 ^ gmul(a3, 2);
		}
	}
}

static void encrypt_block(unsigned char s[16], const unsigned char rk[176])
{
	int round, i;
	add_round_key(s, rk);
	for (round = 1; round <= 10; round++) {
		for (i = 0; i < 16; i++)
			s[i] = sbox[s[i]];
		shift_rows(s, 0);
		if (round != 10)
			mix_columns(s, 0);
		add_round_key(s, rk + round * 16);
	}
}

static void decrypt_block(unsigned char s[16], const unsigned char rk[176])
{
	unsigned char rsbox[256];
	int round, i;
	for (i = 0; i < 256; i++)
		rsbox[sbox[i]] = (unsigned char)i;
	add_round_key(s, rk + 160);
	for (round = 9; round >= 0; round--) {
		shift_rows(s, 1);
		for (i = 0; i < 16; i++)
			s[i] = rsbox[s[i]];
		add_round_key(s, rk + round * 16);
		if (round != 0)
			mix_columns(s, 1);
	}
}

static void make_key(const unsigned char *key, int keylen, unsigned char rk[176])
{
	unsigned char k[16];
	memset(k, 0, 16);
	memcpy(k, key, keylen > 16 ? 16 : keylen);
	expand_key(k, rk);
}

/* returns a malloc'd buffer of *outlen bytes (a multiple of 16) */
static unsigned char *aes_encrypt(const unsigned char *in, int len, const unsigned char *key, int keylen, int *outlen)
{
	unsigned char rk[176];
	int pad = 16 - len % 16, i;
	unsigned char *out = malloc(len + pad);
	make_key(key, keylen, rk);
	memcpy(out, in, len);
	memset(out + len, pad, pad);
	for (i = 0; i < len + pad; i += 16)
		encrypt_block(out + i, rk);
	*outlen = len + pad;
	return out;
}

/* returns NULL when the input is not a whole number of blocks or the padding is wrong */
static unsigned char *aes_decrypt(const unsigned char *in, int len, const unsigned char *key, int keylen, int *outlen)
{
	unsigned char rk[176], *out;
	int i, pad;
	if (len <= 0 || len % 16 != 0)
		return NULL;
	make_key(key, keylen, rk);
	out = malloc(len + 1);
	memcpy(out, in, len);
	for (i = 0; i < len; i += 16)
		decrypt_block(out + i, rk);
	pad = out[len - 1];
	if (pad < 1 || pad > 16) {
		free(out);
		return NULL;
	}
	for (i = len - pad; i < len; i++)
		if (out[i] != pad) {
			free(out);
			return NULL;
		}
	*outlen = len - pad;
	out[*outlen] = 0;
	return out;
}

static jbyteArray to_jbytes(JNIEnv *env, const unsigned char *buf, int len)
{
	jbyteArray arr = (*env)->NewByteArray(env, len);
	(*env)->SetByteArrayRegion(env, arr, 0, len, (const jbyte *)buf);
	return arr;
}

static jbyteArray by_op(JNIEnv *env, jbyteArray name, jbyteArray key, int encode)
{
	jsize len = (*env)->GetArrayLength(env, name);
	jsize keylen = key ? (*env)->GetArrayLength(env, key) : 0;
	jbyte *in = (*env)->GetByteArrayElements(env, name, NULL);
	jbyte *k = key ? (*env)->GetByteArrayElements(env, key, NULL) : NULL;
	int outlen = 0;
	unsigned char *out;
	jbyteArray result = NULL;
	if (encode)
		out = aes_encrypt((unsigned char *)in, len, (unsigned char *)k, keylen, &outlen);
	else
		out = aes_decrypt((unsigned char *)in, len, (unsigned char *)k, keylen, &outlen);
	(*env)->ReleaseByteArrayElements(env, name, in, JNI_ABORT);
	if (k)
		(*env)->ReleaseByteArrayElements(env, key, k, JNI_ABORT);
	if (out) {
		result = to_jbytes(env, out, outlen);
		free(out);
	}
	return result;
}

JNIEXPORT jbyteArray JNICALL Java_com_by88990_microsmart_util_AESutil_Encode2by(JNIEnv *env, jclass cls, jbyteArray name, jbyteArray key)
{
	return by_op(env, name, key, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_by88990_microsmart_util_AESutil_Decode2by(JNIEnv *env, jclass cls, jbyteArray name, jbyteArray key)
{
	return by_op(env, name, key, 0);
}

static int hexval(char c)
{
	if (c >= '0' && c <= '9')
		return c - '0';
	if (c >= 'a' && c <= 'f')
		return c - 'a' + 10;
	if (c >= 'A' && c <= 'F')
		return c - 'A' + 10;
	return -1;
}

JNIEXPORT jstring JNICALL Java_com_by88990_microsmart_util_AESutil_Encode2str(JNIEnv *env, jclass cls, jstring name, jstring key)
{
	static const char digits[] = "0123456789ABCDEF";
	const char *in = (*env)->GetStringUTFChars(env, name, NULL);
	const char *k = key ? (*env)->GetStringUTFChars(env, key, NULL) : NULL;
	int outlen = 0, i;
	unsigned char *out = aes_encrypt((const unsigned char *)in, strlen(in), (const unsigned char *)k, k ? strlen(k) : 0, &outlen);
	char *hex = malloc(outlen * 2 + 1);
	jstring result;
	for (i = 0; i < outlen; i++) {
		hex[i * 2] = digits[out[i] >> 4];
		hex[i * 2 + 1] = digits[out[i] & 0x0f];
	}
	hex[outlen * 2] = 0;
	(*env)->ReleaseStringUTFChars(env, name, in);
	if (k)
		(*env)->ReleaseStringUTFChars(env, key, k);
	result = (*env)->NewStringUTF(env, hex);
	free(out);
	free(hex);
	return result;
}

JNIEXPORT jstring JNICALL Java_com_by88990_microsmart_util_AESutil_Decode2str(JNIEnv *env, jclass cls, jstring name, jstring key)
{
	const char *in = (*env)->GetStringUTFChars(env, name, NULL);
	const char *k = key ? (*env)->GetStringUTFChars(env, key, NULL) : NULL;
	int hexlen = strlen(in), len = hexlen / 2, outlen = 0, i, ok = (hexlen % 2 == 0);
	unsigned char *bytes = malloc(len + 1), *out = NULL;
	jstring result = NULL;
	for (i = 0; ok && i < len; i++) {
		int hi = hexval(in[i * 2]), lo = hexval(in[i * 2 + 1]);
		if (hi < 0 || lo < 0)
			ok = 0;
		else
			bytes[i] = (unsigned char)(hi << 4 | lo);
	}
	if (ok)
		out = aes_decrypt(bytes, len, (const unsigned char *)k, k ? strlen(k) : 0, &outlen);
	(*env)->ReleaseStringUTFChars(env, name, in);
	if (k)
		(*env)->ReleaseStringUTFChars(env, key, k);
	if (out) {
		result = (*env)->NewStringUTF(env, (const char *)out);
		free(out);
	}
	free(bytes);
	return result;
}
