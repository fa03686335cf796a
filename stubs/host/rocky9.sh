#!/usr/bin/env bash
# STAND-IN for the Linux host the product supports (Rocky Linux 9, x86_64, systemd, /bin/sh = bash).
# Runs "$@" as root in a private mount namespace where:
#  - /etc is an overlay holding /etc/redhat-release (Rocky Linux 9), the test owner account
#    (SETUP_OWNER, shell /bin/bash, password SETUP_OWNER_PASSWORD), the PAM service password-auth,
#    /etc/setup.ini with short waits, and whatever the programs write there (/etc/mxinst.ini,
#    /etc/systemd/system units);
#  - /opt is a folder of the state, so default installation paths stay inside it too, and
#    /usr/local/bin an overlay (the installer puts pxsum there);
#  - /bin/sh is bash and the systemctl stand-in (bin/systemctl) comes first on PATH.
# The state lives in SETUP_HOST_STATE (default /tmp/setup-host) and is kept between runs, so an
# install, an update and a removal see the same host; delete the folder to start afresh. Nothing is
# written to the machine's own /etc or /opt.
set -euo pipefail
[ "$(id -u)" = 0 ] || { echo "rocky9.sh: run as root" >&2; exit 1; }
[ $# -gt 0 ] || { echo "uso: rocky9.sh COMANDO [ARG...]" >&2; exit 2; }
qui=$(cd "$(dirname "$0")" && pwd)
export SETUP_HOST_STATE=${SETUP_HOST_STATE:-/tmp/setup-host}
export SETUP_OWNER=${SETUP_OWNER:-mxowner}
export SETUP_OWNER_PASSWORD=${SETUP_OWNER_PASSWORD:-Passw0rd.1}
mkdir -p "$SETUP_HOST_STATE"/{etc,etc-work,opt,systemd,home,bin,bin-work}

if [ "${1:-}" != --dentro ]; then
	exec unshare -m --propagation private "$0" --dentro "$@"
fi
shift

# prima volta: i file che distinguono l'host supportato
if [ ! -e "$SETUP_HOST_STATE/etc/redhat-release" ]; then
	u=$SETUP_HOST_STATE/etc
	echo "Rocky Linux release 9.4 (Blue Onyx)" > "$u/redhat-release"
	mkdir -p "$u/pam.d" "$u/systemd/system"
	printf 'auth\trequired\tpam_unix.so\naccount\trequired\tpam_unix.so\npassword\trequired\tpam_unix.so\nsession\trequired\tpam_unix.so\n' > "$u/pam.d/password-auth"
	cp /etc/passwd /etc/shadow /etc/group "$u/"
	if ! grep -q "^$SETUP_OWNER:" "$u/passwd"; then
		echo "$SETUP_OWNER:x:1500:1500:test owner:/home/$SETUP_OWNER:/bin/bash" >> "$u/passwd"
		echo "$SETUP_OWNER:$(openssl passwd -6 "$SETUP_OWNER_PASSWORD"):19000:0:99999:7:::" >> "$u/shadow"
		echo "$SETUP_OWNER:x:1500:" >> "$u/group"
	fi
	printf '[Installazione]\nwait=500\nwaitmxagent=3000\n' > "$u/setup.ini"
fi

mount -t overlay overlay -o "lowerdir=/etc,upperdir=$SETUP_HOST_STATE/etc,workdir=$SETUP_HOST_STATE/etc-work" /etc
mount -t overlay overlay -o "lowerdir=/usr/local/bin,upperdir=$SETUP_HOST_STATE/bin,workdir=$SETUP_HOST_STATE/bin-work" /usr/local/bin
mount --bind "$SETUP_HOST_STATE/opt" /opt
mkdir -p "$SETUP_HOST_STATE/home/$SETUP_OWNER"
mount --bind "$SETUP_HOST_STATE/home" /home
mount --bind /bin/bash /bin/sh
export PATH="$qui/bin:$PATH"
exec "$@"
