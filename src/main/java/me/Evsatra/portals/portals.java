/*
 * Static helpers for portals built around a 5x5 ring of blocks, stored in the config held by Core.
 * getPortal reads the 16 ring blocks one layer below a point as parallel lists of type ids and
 * data values. fileSavePortals stores those lists under a key built from the block coordinates and
 * records the key in a numbered "Portals" index. checkSavedPortals, removePortal and testForPortal
 * walk that index up to the "Port" counter. The test methods inspect blocks around a point, and
 * makePortal and destroyPortal set or clear a 3x3 patch.
 */
package me.Evsatra.portals;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;

public class portals {
	
	// pretty much everything in this class is used for all sorts of random things, all having to do with portals.
	
	public static List<List<Integer>> getPortal(World world, Location loc, Core core)
	{
		// Casting truncates toward zero, so x = -3.5 gives -3, one block east of the block that
		// holds the point.
		int x = (int) loc.getX();
		int y = (int) loc.getY();
		int z = (int) loc.getZ();
		
		List<Integer> ID = new ArrayList<Integer>();
		List<Integer> Data = new ArrayList<Integer>();
		
		int a = 0;
		
		// Walks the 5x5 ring one layer down in a fixed order: 5 blocks along z-2 from x-2 to x+2,
		// then 4 along x+2, 4 back along z+2 and 3 along x-2. The 16 entries must keep this order,
		// because checkSavedPortals compares them by position.
		for(a = 0; a != 5; a++)
		{
			ID.add(world.getBlockAt(x+a-2, y-1, z-2).getTypeId());
			Data.add((int) world.getBlockAt(x+a-2, y-1, z-2).getData());
		}
		for(a = 1; a != 5; a++)
		{
			ID.add(world.getBlockAt(x+2, y-1, z+a-2).getTypeId());
			Data.add((int) world.getBlockAt(x+2, y-1, z+a-2).getData());
		}
		for(a = 1; a != 5; a++)
		{
			ID.add(world.getBlockAt(x+2-a, y-1, z+2).getTypeId());
			Data.add((int) world.getBlockAt(x+2-a, y-1, z+2).getData());
		}
		for(a = 1; a != 4; a++)
		{
			ID.add(world.getBlockAt(x-2, y-1, z+2-a).getTypeId());
			Data.add((int) world.getBlockAt(x-2, y-1, z+2-a).getData());
		}
		
		// Index 0 holds the type ids and index 1 the data values, both in ring order.
		List<List<Integer>> blocks = new ArrayList<List<Integer>>();
		blocks.add(ID);
		blocks.add(Data);
		
		return blocks;
	}
	
	public static void fileSavePortals(Location loc, List<Integer> ID, List<Integer> Data, Core core)
	{
		int x = (int) loc.getX();
		int y = (int) loc.getY();
		int z = (int) loc.getZ();
		
		FileConfiguration config = core.getConfig();
		int port = config.getInt("Port");
		// The counter goes up first, so from the seeded "Port: 1" the first portal gets index 2,
		// and indices are never reused, even after removePortal.
		port++;
		config.set("Port", port);
		
		// The index entry maps the counter to the coordinate key. The key's own section holds the
		// counter, the ring lists and the full Location.
		config.set("Portals."+port, ("x="+x)+"/y="+y+"/z="+z);
		
		config.set(("x="+x)+"/y="+y+"/z="+z+".Port", port);
		config.set(("x="+x)+"/y="+y+"/z="+z+".ID", ID);
		config.set(("x="+x)+"/y="+y+"/z="+z+".Data", Data);
		config.set(("x="+x)+"/y="+y+"/z="+z+".Location", loc);
		
		// Reloading after the save makes the in-memory config match the file just written.
		core.saveConfig();
		core.reloadConfig();
	}
	
	public static Location[] checkSavedPortals(Location loc, Core core)
	{
		FileConfiguration config = core.getConfig();
		
		List<List<Integer>> Sblocks = getPortal(loc.getWorld(), loc, core);
		
		// Returns null unless the point itself was saved under its truncated coordinates.
		if(config.get("x="+(int)loc.getX()+"/y="+(int)loc.getY()+"/z="+(int)loc.getZ()) == null)
		{
			return null;
		}
		else
		{
			// Scans index 0 through the counter inclusive and returns on the first match. A
			// removed index gives a null search string, so its lookups use keys starting with
			// "null" and are skipped when those keys hold nothing.
			for(int i = 0; config.getInt("Port") >= i; i++)
			{
				String search = config.getString("Portals."+String.valueOf(i));
				Location newloc = (Location) config.get(search + ".Location");
				
				boolean test = true;
				for(int t = 0; t < 16; t++)
				{
					// When the stored ID or Data list is absent, no entry is compared and test
					// stays true, so the result rests on newloc alone.
					boolean tes = (config.get(search + ".ID")!=null)&(config.get(search + ".Data")!=null);
					if(tes)
					{
						List<Integer> ID = config.getIntegerList(search + ".ID");
						List<Integer> Data = config.getIntegerList(search + ".Data");
						if( (!ID.get(t).equals(Sblocks.get(0).get(t)))||
							(!Data.get(t).equals(Sblocks.get(1).get(t))) )
						{
							test=false;
						}
					}
				}
				// The match must be a different block from the searched point; otherwise a portal
				// would match its own saved ring.
				if(test & newloc != null && !(newloc.getWorld() == loc.getWorld() & newloc.getBlockX() == loc.getBlockX() & newloc.getBlockY() == loc.getBlockY() & newloc.getBlockZ() == loc.getBlockZ()))
				{
					Location[] locs = new Location[2];
					locs[0] = newloc;
					// loc is changed in place: it takes the target's world and becomes its offset
					// from the target, so locs[1] is the caller's own object. Example: loc
					// (10,64,10) and newloc (100,70,-5) give locs[1] = (-90,-6,15).
					loc.setWorld(newloc.getWorld());
					locs[1] = loc.subtract(newloc);
					
					return locs;
				}
			}
		}
		return null;
	}
	
	// start of test methods
	
	public static Location testObby(World w, Location loc)
	{
		// r records obsidian east, south, west and north of the block at the point's height, in
		// that order.
		boolean[] r = new boolean[4];
		
		double x = (int) loc.getX();
		double y = (int) loc.getY();
		double z = (int) loc.getZ();
		
		// Moves negatives onto the block column: -3.5 and -0.5 truncate to -3 and 0, then become -4
		// and -1.
		if(loc.getX() < 0){x -=1;}
		if(loc.getZ() < 0){z -=1;}
		
		// The caller's Location is overwritten with the adjusted block coordinates and returned.
		loc.setX(x);
		loc.setY(y);
		loc.setZ(z);
		
		int id =  Material.OBSIDIAN.getId();
		
		if(checkT(w, x+1, y, z, id)){r[0] = true;}
		
		if(checkT(w, x, y, z+1, id)){r[1] = true;}
		
		if(checkT(w, x-1, y, z, id)){r[2] = true;}
		
		if(checkT(w, x, y, z-1, id)){r[3] = true;}
		
		boolean[] c = new boolean[4];
		boolean cor = false;
		// A corner is two neighbours at right angles, and loc then steps diagonally away from
		// both. Example: obsidian at x+1 and z+1 sets c[0] and moves loc to (x-1, z-1). If several
		// corners match, the last one tested wins.
		if(r[0]&r[1]){c[0]=true; cor = true;}
		if(r[1]&r[2]){c[1]=true; cor = true;}
		if(r[2]&r[3]){c[2]=true; cor = true;}
		if(r[3]&r[0]){c[3]=true; cor = true;}
		if(cor)
		{
			if(c[0])
			{
				loc.setX(x-1);
				loc.setZ(z-1);
			}
			if(c[1])
			{
				loc.setX(x+1);
				loc.setZ(z-1);
			}
			if(c[2])
			{
				loc.setX(x+1);
				loc.setZ(z+1);
			}
			if(c[3])
			{
				loc.setX(x-1);
				loc.setZ(z+1);
			}
		}
		
		// With no corner, each single neighbour moves loc one block away from it. With none, loc
		// stays on the adjusted block.
		if(!cor)
		{
			if(r[0]){loc.setX(x-1);}
			if(r[1]){loc.setZ(z-1);}
			if(r[2]){loc.setX(x+1);}
			if(r[3]){loc.setZ(z+1);}
			if(!r[0]&!r[1]&!r[2]&!r[3]){loc.setX(x);loc.setZ(z);}
		}
		return loc;
	}
	
	private static Block getB(World w, double x, double y, double z)
	{
		// Casting truncates toward zero, so -3.5 becomes block -3.
		return w.getBlockAt((int)x, (int)y, (int)z);
	}
	private static boolean checkT(World w, double x, double y, double z, int m)
	{
		// Compares against the material for a numeric legacy id given by the caller.
		if(getB(w, x, y, z).getType()==Material.getMaterial(m)){return true;}
		else{return false;}
	}
	
	public static void makePortal(World w, Location loc)
	{
		int x = (int) loc.getX();
		// y is raised by one and each call below lowers it again, so the 3x3 patch sits at loc's
		// own height: bedrock in the centre and ENDER_PORTAL around it.
		int y = (int) loc.getY()+1;
		int z = (int) loc.getZ();
		
		getB(w, x, y-1, z).setType(Material.BEDROCK);
		getB(w, x+1, y-1, z).setType(Material.ENDER_PORTAL);
		getB(w, x-1, y-1, z).setType(Material.ENDER_PORTAL);
		getB(w, x, y-1, z+1).setType(Material.ENDER_PORTAL);
		getB(w, x, y-1, z-1).setType(Material.ENDER_PORTAL);
		getB(w, x+1, y-1, z+1).setType(Material.ENDER_PORTAL);
		getB(w, x-1, y-1, z-1).setType(Material.ENDER_PORTAL);
		getB(w, x-1, y-1, z+1).setType(Material.ENDER_PORTAL);
		getB(w, x+1, y-1, z-1).setType(Material.ENDER_PORTAL);
	}
	
	public static void destroyPortal(World w, Location loc)
	{
		int x = (int) loc.getX();
		int y = (int) loc.getY()+1;
		int z = (int) loc.getZ();
		
		Material air = Material.AIR;
		
		// Clears the same nine blocks that makePortal sets.
		getB(w, x, y-1, z).setType(air);
		getB(w, x+1, y-1, z).setType(air);
		getB(w, x-1, y-1, z).setType(air);
		getB(w, x, y-1, z+1).setType(air);
		getB(w, x, y-1, z-1).setType(air);
		getB(w, x+1, y-1, z+1).setType(air);
		getB(w, x-1, y-1, z-1).setType(air);
		getB(w, x-1, y-1, z+1).setType(air);
		getB(w, x+1, y-1, z-1).setType(air);
	}
	
	public static boolean testForBlock(World w, Location loc, Material mat)
	{
		int x = (int) loc.getX();
		int y = (int) loc.getY();
		int z = (int) loc.getZ();
		
		int a = 0;
		// Same negative shift as testObby, giving the block that holds the point.
		if(x < 0)
		{
			x--; 
		}
		if(z < 0)
		{
			z--;
		}
		
		// Checks the 12 ring blocks of the 5x5 square at loc's height, skipping the four corners,
		// and returns on the first block of the given material.
		for(a = 1; a != 4; a++)
		{
			if(w.getBlockAt(x+a-2, y, z-2).getType() == mat){return true;}
		}
		for(a = 1; a != 4; a++)
		{
			if(w.getBlockAt(x+2, y, z+a-2).getType() == mat){return true;}
		}
		for(a = 1; a != 4; a++)
		{
			if(w.getBlockAt(x+2-a, y, z+2).getType() == mat){return true;}
		}
		for(a = 1; a != 4; a++)
		{
			if(w.getBlockAt(x-2, y, z+2-a).getType() == mat){return true;}
		}
		
		return false;
	}
	
	public static boolean testFrame(World w, Location loc)
	{
		int x = (int) loc.getX();
		int y = (int) loc.getY();
		int z = (int) loc.getZ();
		
		boolean i = true;
		
		int a = 0;
		// Same 12 positions as testForBlock, but without the negative shift; every one must be
		// obsidian.
		for(a = 1; a != 4; a++)
		{
			if(w.getBlockAt(x+a-2, y, z-2).getType() != Material.OBSIDIAN){i = false;}
		}
		for(a = 1; a != 4; a++)
		{
			if(w.getBlockAt(x+2, y, z+a-2).getType() != Material.OBSIDIAN){i = false;}
		}
		for(a = 1; a != 4; a++)
		{
			if(w.getBlockAt(x+2-a, y, z+2).getType() != Material.OBSIDIAN){i = false;}
		}
		for(a = 1; a != 4; a++)
		{
			if(w.getBlockAt(x-2, y, z+2-a).getType() != Material.OBSIDIAN){i = false;}
		}
		
		return i;
	}
	
	public static double testEnd(World w, Location loc)
	{
		// Starts at the top of column (0,0) and descends until it finds bedrock or reaches y 5,
		// then goes four lower. Example: bedrock at y 60 gives 56; with no bedrock the walk stops
		// at 5 and ends at 1.
		Location endLoc = w.getBlockAt(0, 255, 0).getLocation();
		while( (endLoc.getBlock().getType() != Material.BEDROCK)&(endLoc.getBlock().getY()>5))
		{
			endLoc.subtract(0,1,0);
		}
		endLoc.subtract(0, 4, 0);
		return endLoc.distance(loc);
	}
	
	public static boolean testPortal(World w, Location loc)
	{
		int x = (int) loc.getX();
		int y = (int) loc.getY();
		int z = (int) loc.getZ();
		
		int id = 0;
		// All eight neighbours at loc's height must be block id 0, and none of the nine blocks
		// below may be id 7. The centre block at loc's height is not tested.
		if(checkT(w, x+1, y, z+1, id) & checkT(w, x+1, y, z-1, id) & checkT(w, x-1, y, z+1, id) & checkT(w, x-1, y, z-1, id) & 
				checkT(w, x+1, y, z, id) & checkT(w, x-1, y, z, id) & checkT(w, x, y, z+1, id) & checkT(w, x, y, z-1, id) )
		{
			id = 7;
			if(	!checkT(w, x, y-1, z, id) & !checkT(w, x+1, y-1, z+1, id) & !checkT(w, x+1, y-1, z-1, id) & !checkT(w, x-1, y-1, z+1, id) & !checkT(w, x-1, y-1, z-1, id) &
					!checkT(w, x+1, y-1, z, id) & !checkT(w, x-1, y-1, z, id) & !checkT(w, x, y-1, z+1, id) & !checkT(w, x, y-1, z-1, id) )
			{
				if(testFrame(w, loc))
				{
					return true;
				}
			}
		}
		
		
		return false;
	}
	
	public static void removePortal(String name, Core core)
	{
		FileConfiguration config = core.getConfig();
		int port = config.getInt("Port");
		String search;
		// name must equal a stored coordinate key, ignoring case. Each index holding it is cleared
		// together with the key's section, and the counter is left unchanged.
		for(int t = 0; port >= t; t++)
		{
			search = config.getString("Portals."+t);
			if(name!=null&search!=null)
			{
				if(search.equalsIgnoreCase(name))
				{
					config.set(search, null);
					config.set("Portals."+t, null);
				}
			}
		}
	}
	
	public static Location testForPortal(World w, Block block, Core core)
	{
		// block becomes the north-west corner of the 5x5 ring around the given block.
		block = block.getLocation().add(-2, 0, -2).getBlock();
		
		int x = block.getX();
		int y = block.getY();
		int z = block.getZ();
		
		FileConfiguration config = core.getConfig();
		int port = config.getInt("Port");
		String search;
		int t = 1;
		int a = 0;
		Location loc;
		// Index 0 holds only the seeded "x=0/y=0/z=0", since fileSavePortals increments "Port"
		// before using it, so this scan starts at 1.
		for(; port >= t; t++)
		{
			search = config.getString("Portals."+t)+".Location";
			loc = (Location) config.get(search);
			if(loc!=null)
			{
				// Steps 4 east, 4 south, 4 west and 4 north, testing each ring block before
				// moving. The walk ends back on the starting corner, so each saved portal is
				// checked from the same place. Example: block (10,64,10) covers x 8..11 at z 8, z
				// 8..11 at x 12, x 12..9 at z 12 and z 12..9 at x 8.
				for(a = 1; a != 5; a++)
				{
					x = block.getX();
					y = block.getY();
					z = block.getZ();
					
					// Matches only a saved location in the same world on this ring block.
					if(w==loc.getWorld()&x==loc.getBlockX()&y==loc.getBlockY()&z==loc.getBlockZ())
					{
						return loc;
					}
					block = block.getLocation().add(1, 0, 0).getBlock();
				}
				for(a = 1; a != 5; a++)
				{
					x = block.getX();
					y = block.getY();
					z = block.getZ();
					
					if(w==loc.getWorld()&x==loc.getBlockX()&y==loc.getBlockY()&z==loc.getBlockZ())
					{
						return loc;
					}
					block = block.getLocation().add(0, 0, 1).getBlock();
				}
				for(a = 1; a != 5; a++)
				{
					x = block.getX();
					y = block.getY();
					z = block.getZ();
					
					if(w==loc.getWorld()&x==loc.getBlockX()&y==loc.getBlockY()&z==loc.getBlockZ())
					{
						return loc;
					}
					block = block.getLocation().add(-1, 0, 0).getBlock();
				}
				for(a = 1; a != 5; a++)
				{
					x = block.getX();
					y = block.getY();
					z = block.getZ();
					
					if(w==loc.getWorld()&x==loc.getBlockX()&y==loc.getBlockY()&z==loc.getBlockZ())
					{
						return loc;
					}
					block = block.getLocation().add(0, 0, -1).getBlock();
				}
			}
		}
		// null when no saved portal sits on the ring.
		return null;
	}
}
