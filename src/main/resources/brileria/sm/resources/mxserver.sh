#!/bin/bash
#
# @@SERVICEID@@  Servizio di connessione (mxserver)
#
# chkconfig: 345 90 10
# description: servizio di connessione mxserver
### BEGIN INIT INFO
# Provides: @@SERVICEID@@
# Required-Start: $network @@DIPENDENZE@@
# Required-Stop: $network
# Default-Start: 3 4 5
# Default-Stop: 0 1 2 6
### END INIT INFO

. /etc/sysconfig/@@SERVICEID@@

case "$1" in
  start)
	cd "$DIR_PROG" || exit 1
	nohup "$DIR_PROG/mxserver.exe" --port=$PORT >/dev/null 2>&1 &
	touch "$LOCKFILE"
	;;
  stop)
	pkill -f "$DIR_PROG/mxserver.exe"
	rm -f "$LOCKFILE"
	;;
  restart)
	"$0" stop
	"$0" start
	;;
  status)
	pgrep -f "$DIR_PROG/mxserver.exe" >/dev/null
	;;
  *)
	echo "uso: $0 {start|stop|restart|status}"
	exit 2
esac
