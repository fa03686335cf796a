#!/bin/bash
#
# @@SERVICEID@@  Servizio mxagent
#
# chkconfig: 345 91 09
# description: servizio mxagent
### BEGIN INIT INFO
# Provides: @@SERVICEID@@
# Required-Start: $network
# Required-Stop: $network
# Default-Start: 3 4 5
# Default-Stop: 0 1 2 6
### END INIT INFO

. /etc/sysconfig/@@SERVICEID@@

case "$1" in
  start)
	cd "$DIR_PROG" || exit 1
	JRE=$(sed -n 's/^InstallMxagentJre=//p' confinst.ini | tr -d '\r')
	nohup "$DIR_PROG/jre/$JRE/bin/java" -jar "$DIR_PROG/mxagentserver.jar" @@SERVICEID@@ --port=$PORT >/dev/null 2>&1 &
	touch "$LOCKFILE"
	;;
  stop)
	pkill -f "mxagentserver.jar @@SERVICEID@@"
	rm -f "$LOCKFILE"
	;;
  restart)
	"$0" stop
	"$0" start
	;;
  status)
	pgrep -f "mxagentserver.jar @@SERVICEID@@" >/dev/null
	;;
  *)
	echo "uso: $0 {start|stop|restart|status}"
	exit 2
esac
