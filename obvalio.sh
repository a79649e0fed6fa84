#!/usr/bin/env bash
# Starts ObvaLio (obvalio.gui.ObvaLio): builds it when it is not built yet, then runs it with Debian's VTK Java
# libraries and the JDK's lib folder (libjawt.so) on the library path, with the simulator stand-in installed. Arguments are handed to the program.
here=$(cd "$(dirname "$0")" && pwd)
[ -d "$here/obvalio/target/lib" ] || mvn -B -q -f "$here/pom.xml" package -DskipTests || exit 1
[ -d "$here/obvalio/target/tough64" ] || "$here/stubs/install-simulators.sh" || exit 1
vtklibs=$(ls -d /usr/lib/*/java/vtk-Linux-* 2>/dev/null | head -1)
# The program keeps shared data (licence folder, user VOC file) below the Windows folder ALLUSERSPROFILE names.
export ALLUSERSPROFILE="${ALLUSERSPROFILE:-$HOME/.obvalio}"
mkdir -p "$ALLUSERSPROFILE/Application Data/ObvaLio" || exit 1
jlib=$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")/lib
export LD_LIBRARY_PATH="$vtklibs:$jlib:$here/obvalio/target/native${LD_LIBRARY_PATH:+:$LD_LIBRARY_PATH}"
exec java -Djava.library.path="$LD_LIBRARY_PATH" \
	-cp "$here/obvalio/target/classes:$here/obvalio/target/lib/*:/usr/share/java/vtk9.jar" \
	obvalio.gui.ObvaLio "$@"
