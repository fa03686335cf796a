#!/bin/bash
# Avvio di mxagent come servizio systemd; il primo argomento e' l'id del servizio.
cd "@@DIRPROG@@" || exit 1
JRE=$(sed -n 's/^InstallMxagentJre=//p' confinst.ini | tr -d '\r')
exec "@@DIRPROG@@/jre/$JRE/bin/java" -jar "@@DIRPROG@@/mxagentserver.jar" "$@"
