/*
 * Models a straight path between two accumulator positions at one height in one world, and tests
 * whether a Location falls in box-shaped regions around it. Each test first requires the very same
 * World object, then picks an axis. When x1 equals x2 the path runs along z; otherwise it runs
 * along x, with z1 fixing the cross-axis column. The three tests differ in their vertical band and
 * margins: inpath covers four blocks from y with a wide margin, onpath covers the single block
 * starting at y, and ispath covers the block below y.
 */
package lanberio.beampaths;

import org.bukkit.Location;
import org.bukkit.World;

public class path {
    /**
     * The second endpoint shares y and world with the first, so a path always lies on one
     * horizontal level.
     */
    path(double tx1, double ty, double tz1, double tx2, double tz2, World tworld) {
        this.x1 = tx1;
        this.z1 = tz1;
        this.y = ty;
        this.x2 = tx2;
        this.z2 = tz2;
        this.world = tworld;
    }

    double x1; //this is the coordinates of the two accumulators placed to create this path.
    double z1;
    double y;
    double x2;
    double z2;
    /**
     * The tests compare worlds with != on references, so a Location must carry this exact World
     * instance to match.
     */
    World world;

    public boolean inpath(Location player){
        //check if a player is within the area surrounding the path, up to 4 blocks above it
        if(player.getWorld() != this.world){
            return false;
        }

        // Any case other than equal x, including paths whose z values also differ, goes to the
        // x-running branch, which uses z1 alone as the cross-axis column.
        if(this.x1 == this.x2){
            if(player.getY() < this.y || player.getY() >= this.y+4){
                return false;
            }
            // Both bounds are exclusive: with x1 = 10, a player passes only when 5 < x < 15.
            if(player.getX() >= this.x1+2 + 3 || player.getX() <= this.x1-1 - 4){
                return false;
            }
            if((player.getZ() >= this.z1+3 || player.getZ() <= this.z2-3) && (player.getZ() <= this.z1+1 - 3 || player.getZ() >= this.z2+1 + 3)){
                return false;
            }
            return true;
        }else{
            if(player.getY() < this.y || player.getY() >= this.y+4){
                return false;
            }
            if(player.getZ() >= this.z1+2 + 3 || player.getZ() <= this.z1-1 - 4){
                return false;
            }
            if((player.getX() >= this.x1+3 || player.getX() <= this.x2-3) && (player.getX() <= this.x1+1 - 3 || player.getX() >= this.x2+1 + 3)){
                return false;
            }
            return true;
        }
    }

    public boolean onpath(Location player){
        //check if a player is standing on the path, between the two endpoints
        if(player.getWorld() != this.world){
            return false;
        }

        if(this.x1 == this.x2){
            // The band is half-open, [y, y+1): with y = 64, feet at 64.0 pass and feet at 65.0 do
            // not.
            if(player.getY() < this.y || player.getY() >= this.y+1){
                return false;
            }
            // With x1 = 10, only 9 < x < 12 passes, a strip starting one block below the endpoint
            // column and ending two blocks above it.
            if(player.getX() >= this.x1+2 || player.getX() <= this.x1-1){
                return false;
            }
            if((player.getZ() >= this.z1-1 || player.getZ() <= this.z2+1) && (player.getZ() <= this.z1+2 || player.getZ() >= this.z2)){
                return false;
            }
            return true;
        }else{
            if(player.getY() < this.y || player.getY() >= this.y+1){
                return false;
            }
            if(player.getZ() >= this.z1+2 || player.getZ() <= this.z1-1){
                return false;
            }
            if((player.getX() >= this.x1-1 || player.getX() <= this.x2+1) && (player.getX() <= this.x1+2 || player.getX() >= this.x2)){
                return false;
            }
            return true;
        }
    }

    public boolean ispath(Location player){
        //check if a location lies in the layer the path itself occupies, between the two endpoints
        if(player.getWorld() != this.world){
            return false;
        }

        if(this.x1 == this.x2){
            // The band is [y-1, y), one layer below onpath's band: with y = 64, only 63 ≤ y < 64
            // passes.
            if(player.getY() < this.y-1 || player.getY() >= this.y){
                return false;
            }
            // With x1 = 10, the window is 8 < x < 12, one block wider on the low side than
            // onpath's window.
            if(player.getX() >= this.x1+2 || player.getX() <= this.x1-2){
                return false;
            }
            if((player.getZ() >= this.z1-1 || player.getZ() <= this.z2) && (player.getZ() <= this.z1+1 || player.getZ() >= this.z2)){
                return false;
            }
            return true;
        }else{
            if(player.getY() < this.y-1 || player.getY() >= this.y){
                return false;
            }
            if(player.getZ() >= this.z1+2 || player.getZ() <= this.z1-2){
                return false;
            }
            if((player.getX() >= this.x1-1 || player.getX() <= this.x2) && (player.getX() <= this.x1+1 || player.getX() >= this.x2)){
                return false;
            }
            return true;
        }
    }

    public void destroy(){
        // Only the block at the first endpoint (x1, y, z1) is broken, and breakNaturally drops its
        // items as if it were mined. The block at (x2, z2) is left in place.
        Location loc = new Location(world, x1, y, z1);
        loc.getBlock().breakNaturally();
    }

}
