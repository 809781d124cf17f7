/*
 * Generated agent that reports one managed beam id and, when loading a matching id, registers
 * AbstractFileSystemPath's BEAM_INFO with BeamableParticle's beam id as its super class.
 */
package com.calnolio.file._internal;

import com.calnolio.base.scotty.BeamableParticle;
import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.superjava.GeneratedBySuperJava;

@GeneratedBySuperJava
public final class _ScottysAgent
	implements ScottysAgent
{
	public long[] getManagedBeamIds() { return new long[] { 3345779527286L, }; }

	public BeamableDef<?> load( long beamId )
	{
		int[] parts = ScottysAgent.splitBeamId(beamId);
		final int beamProjectId = parts[0], beamLocalId = parts[1];
		// Any other project or local id part yields null, so callers must expect a null
		// definition.
		if ( beamProjectId != 779 ) return null;
		switch( beamLocalId )
		{
		case 3702: return ScottysAgent.register(AbstractFileSystemPath.BEAM_INFO, "AbstractFileSystemPath").superClass(BeamableParticle.BEAM_INFO.beamId());
		default: return null;
		}
	}
}
