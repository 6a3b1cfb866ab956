/*
 * A Robocode robot that moves by adding up push-away forces from the walls, the scanned enemy and
 * simulated enemy bullets, and that fires with a linear-lead gun. Each radar scan drives the work:
 * onScannedRobot locks the radar, infers an enemy shot from an energy drop and spawns simulated
 * bullets, then doVectors sums the forces into a heading and distance, and doGun aims and fires.
 * When this robot is hit, onHitByBullet learns how far the enemy led its shot and stores that
 * angle in a static list, which seeds extra simulated bullets in later shots and rounds. Vector
 * and Bullet read the robot's live position, heading and time, so they work only inside the
 * running robot.
 */
package sp.Megas;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

import robocode.AdvancedRobot;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.HitByBulletEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class AGravitatorExcel extends AdvancedRobot
{
    /**
     * Multiplier on the radar's remaining angle to the enemy; a value above 1 makes the radar
     * overshoot, so the enemy stays inside the swept arc.
     */
    double scanFactor = 2.0;
    /**
     * Set to the current time whenever Vector.getBearingRadians runs.
     */
    double lastTime = 0.0;
    /**
     * Power of every shot this robot fires, and the power used for the bullet speed in
     * getPredictiveShotDegreeShooting.
     */
    static double firePower = 2.5;

    Vector enemyVector = new Vector(0.0, 0.0, 0.0, 0.0, 0.0, null);
    /**
     * Most recent scan, read by onHitByBullet to locate the enemy; it stays null until the first
     * scan.
     */
    ScannedRobotEvent lastScannedRobotEvent;

    /**
     * Enemy energy at the previous scan. It starts at 100, the usual starting energy, so the first
     * scan is compared against that.
     */
    double enemyLastEnergy = 100.0;
    
    /**
     * +1 drives forward and -1 drives backward; Vector.getBearingRadians flips it so the robot
     * turns at most 90 degrees and reverses instead of turning further.
     */
    int moveDirection = 1;
    /**
     * Counts shots from 0 to 4 and selects how much of the predicted lead doGun applies.
     */
    int gunCounter = 0;

    /**
     * Learned enemy lead angles, one per hit taken. It is static, so it survives between rounds,
     * and the avoidance weights below grow with its size. The oldest entry is dropped once per
     * detected enemy shot while the list holds more than extraDegreeArrayNum entries.
     */
    static ArrayList<FireDegree> extraDegreeArray = new ArrayList<FireDegree>();
    /**
     * One record per detected enemy shot; onHitByBullet searches it by fire time.
     */
    ArrayList<RoboFire> fireArray = new ArrayList<RoboFire>();
    /**
     * Holds recent escape vectors for averaging. doVectors adds the current vector, averages, then
     * trims to escapeArrayNum. With 1.0 the average covers the previous scan and this one: on the
     * second scan the list holds 2, is averaged, then drops to 1.
     */
    ArrayList<Vector> averageEscapeArray = new ArrayList<Vector>();
    double escapeArrayNum = 1.0;
    int extraDegreeArrayNum = 30;

    // The different modifiers:
    double wallAvoidance = (Math.sqrt(Math.random()) + 0.95) * (40 + extraDegreeArray.size() * 4);
    /**
     * Zero, so the center vector added in generateSurroundingVectors adds no force.
     */
    double centerAvoidance = 0.0;
    /**
     * The factor sqrt(random) + 0.95 lies between 0.95 and 1.95, so each round gets its own
     * weights; here the enemy strength lies between 9.5 and 19.5.
     */
    double enemyAvoidance = (Math.sqrt(Math.random()) + 0.95) * 10;
    /**
     * At least 20 before scaling. With 5 learned angles it is 40, so the weight rises once more
     * than 2 angles are known.
     */
    double normalBulletAvoidance = (Math.sqrt(Math.random()) + 0.95) * Math.max(20, extraDegreeArray.size() * 8);
    double middleBulletAvoidance = (Math.sqrt(Math.random()) + 0.95) * 5;
    /**
     * At least 50 before scaling; with 5 learned angles it is 75.
     */
    double predictiveBulletAvoidance = (Math.sqrt(Math.random()) + 0.95) * Math.max(50, extraDegreeArray.size() * 15);
    
    /**
     * Simulated enemy bullets. Type 1 flies head-on at this robot, type 2 flies at a learned lead
     * angle, and type 3 flies at the linear-prediction lead.
     */
    ArrayList<Bullet> bulletArray = new ArrayList<Bullet>();
    /**
     * Forces for the current scan. doVectors clears it at the end, or forces would pile up from
     * scan to scan.
     */
    ArrayList<Vector> vectorForceArray = new ArrayList<Vector>();

    /**
     * Separates radar and gun from the body, then loops a blocking full radar turn that searches
     * for the enemy. While scans arrive, onScannedRobot replaces that turn with a lock and steers
     * the body.
     */
    public void run() 
    {
        setColors(Color.blue, Color.gray, Color.gray);
        setAdjustRadarForGunTurn(true);
        setAdjustGunForRobotTurn(true);
        turnGunLeft(90.0);
        while (true) 
        {
        	turnRadarRight(360);
            setAhead(100 * moveDirection);
            paintBullets();
        }
    }

    /**
     * Order matters: checkIfBulletFired runs first, so bullets spawned on this scan already push
     * on the robot in doVectors. The event is stored last, for onHitByBullet to use.
     */
    public void onScannedRobot(ScannedRobotEvent e) 
    {
        // If the enemy lies 10 degrees to the right of the radar, the radar is told to turn 20
        // degrees.
        double radarTurnRadians = scanFactor * Utils.normalRelativeAngle
        	(getHeadingRadians() + e.getBearingRadians() - getRadarHeadingRadians());
        setTurnRadarRightRadians(radarTurnRadians);

        this.checkIfBulletFired(e);
        this.doVectors(e);
        this.doGun(e);
        paintBullets();
        lastScannedRobotEvent = e;
    }
    
    
    
    /**
     * Reads an enemy energy drop between Rules.MIN_BULLET_POWER and Rules.MAX_BULLET_POWER as a
     * shot of that power. It spawns one head-on bullet, one predictive bullet and one bullet per
     * learned angle, all starting at the enemy's position.
     */
    public void checkIfBulletFired(ScannedRobotEvent e)
    {
    	double changeInEnergy = enemyLastEnergy - e.getEnergy();
        if (changeInEnergy >= Rules.MIN_BULLET_POWER && changeInEnergy <= Rules.MAX_BULLET_POWER)
        {
        	double edir;
        	// Reduces the absolute bearing to at most 2π. Adding π then gives the direction from
        	// the enemy back to this robot. For example, an enemy due east (π/2) gives an enemy
        	// gun direction of 3π/2, pointing west at us.
        	for(edir = getHeadingRadians() + e.getBearingRadians() ; edir > (2 * Math.PI) ; edir -= (2 * Math.PI));
            double enemyGunDirection = edir + Math.PI;
            if (enemyGunDirection > (2 * Math.PI)) enemyGunDirection -= (2 * Math.PI) ;
            double enemyX = retrieveX(e);
            double enemyY = retrieveY(e);
            // Stores the enemy's position, this robot's position and the time, so onHitByBullet
            // can later recover where the enemy aimed.
            fireArray.add(new RoboFire(enemyX, enemyY, getX(), getY(), getTime()));
            
            // Lead the enemy would need to hit this robot's current motion with a bullet of the
            // detected power.
            double gamma = this.getPredictiveShotDegree(e, changeInEnergy);
            Bullet b = new Bullet(enemyGunDirection, changeInEnergy, enemyX, enemyY, 1);
            Bullet b1 = new Bullet(enemyGunDirection + gamma, changeInEnergy, enemyX, enemyY, 3); 
            
            bulletArray.add(b);
            bulletArray.add(b1);
            
            for(int i = 0; i < extraDegreeArray.size(); i++)
            {
            	FireDegree eDegree = extraDegreeArray.get(i); 
                double totalDegree;
                // Scales the learned angle by the ratio of current speed to speed when hit; an
                // angle of 0.2 learned at speed 4 becomes 0.4 at speed 8. If either speed is zero,
                // the angle is used unscaled.
                if(Math.abs(getVelocity()) == 0.0 || Math.abs(eDegree.getVelocityAtFire()) == 0.0)
                {
                	totalDegree = eDegree.getFireDegree();
                }
                else
                { 
                	totalDegree = (eDegree.getFireDegree() * Math.abs(getVelocity()) / Math.abs(eDegree.getVelocityAtFire()));
                }
                out.println("Math.abs(getVelocity) = " + Math.abs(getVelocity()) + 
                " and Math.abs(eDegree.getVAtFire()) = " + Math.abs(eDegree.getVelocityAtFire()));
                // When the scaled angle reaches 80, the stored angle is used as is.
                if (totalDegree < 80.0) 
               	{    
                	Bullet b2 = new Bullet(enemyGunDirection + totalDegree, changeInEnergy, enemyX, enemyY, 2); 
                    bulletArray.add(b2);
                } 
               	else 
               	{
                    Bullet b2 = new Bullet(enemyGunDirection + eDegree.getFireDegree(), changeInEnergy, enemyX, enemyY, 2);
                    bulletArray.add(b2);
                }
            }
            if (extraDegreeArray.size() > extraDegreeArrayNum) 
           	{
               	extraDegreeArray.remove(0);
            }
        }
        // Updated on every scan, whether or not a shot was detected, so each comparison covers a
        // single scan interval.
        enemyLastEnergy = e.getEnergy();
    }
    

    /**
     * Builds this scan's forces, which also advances every simulated bullet, then drops bullets
     * that have passed. Bullets dropped here still added their force in this scan. It then sums
     * and averages the forces, turns and drives along the result, and finally clears the forces.
     */
    public void doVectors(ScannedRobotEvent e)
    {
        this.generateSurroundingVectors(e);
        this.removeOldBulletVectors(e);
        this.paintVectors();
        
        Vector currentEscapeVector = this.calculateEscapeVector();

        averageEscapeArray.add(currentEscapeVector);

        paintVector(enemyVector);

        Vector averageEscape = this.calculateAverageEscapeVector();
        // Counts as stuck when the forces nearly cancel while bullets are in flight. The robot
        // then moves perpendicular to the enemy line: (dy, -dx) turns the enemy-to-us vector a
        // quarter turn, so an enemy due south gives a target due east, as far away as the enemy.
        if (averageEscape.getLength() < 10.0 && !bulletArray.isEmpty()) 
        {
            Vector enVector = new Vector
            	(retrieveX(e), retrieveY(e), getX(), getY(), enemyAvoidance, null);
            averageEscape = new Vector
            	(getX(), getY(), getX() + enVector.getYChange(),
                     getY() - enVector.getXChange(), 1.0, null);
            out.println("stuck");
        }
        paintVector(averageEscape);

        // getBearingRadians may flip moveDirection, so it has to run before the setAhead call that
        // multiplies by it.
        setTurnRightRadians(averageEscape.getBearingRadians());
        setAhead(averageEscape.getLength() * moveDirection);
        
        if(averageEscapeArray.size() > escapeArrayNum)
        {
            averageEscapeArray.remove(0);    
        }
        vectorForceArray.clear();        
    }
    
    /**
     * Sums all forces into one vector from this robot's position. A wall or enemy force has
     * magnitude 10000 × strength / distance and points away from its source; a wall 100 away with
     * strength 50 pushes with 5000. A bullet force pushes sideways off the bullet's path, with a
     * length of 20 × the weight for that bullet's type.
     */
    public Vector calculateEscapeVector()
    {
        Vector eVector = new Vector(getX(), getY(), getX(), getY(), 1.0, null);
        for (int i = 0; i < vectorForceArray.size(); i++)
        {
            Vector v = vectorForceArray.get(i);
            if (v.getBullet() == null)
            {
                // Dividing each change by the length twice gives a unit direction times 1/length.
                double oovl = 1 / v.getLength();
                double vectorForceX = 10000 * v.getVectorStrength() * (v.getXChange() * oovl) * oovl;
                double vectorForceY = 10000 * v.getVectorStrength() * (v.getYChange() * oovl) * oovl;
                eVector = eVector.addTo(new Vector
                		(getX(), getY(), 
                		 getX() + vectorForceX, getY() + vectorForceY, 
                		 1.0, null));
            } 
            else
            {
                Bullet b = v.getBullet(); //bullet we're avoiding
                double bulletForce = 1.0;
                switch (b.getType()) 
                {
                	case 1:
                		bulletForce = normalBulletAvoidance; //head-on bullets
                		break;
                	case 2:
                    	bulletForce = middleBulletAvoidance; //from prediction degree + angles
                    	break;
                	case 3:
                    	bulletForce = predictiveBulletAvoidance; //predictive shooting
                        break;
               	 	default:
               	 		bulletForce = 1.0; //unknown type     
               	}      
                Vector v1 = b.getUnitVelocityVector();
                // Projects the bullet-to-robot vector onto the bullet's unit direction.
                // Subtracting that part, plus vsq (1 for a unit vector) times v, leaves the
                // component perpendicular to the path, pointing from the bullet's line toward this
                // robot.
                double dv = v.dotProduct(v1);
                Vector dvv = v1.scalarMultiply(-dv);
                paintVector(v1.scalarMultiply(30.0));
                double vsq = v1.dotProduct(v1);
                Vector vsqd = v.scalarMultiply(vsq);
                // acos gives 0 to π. Near 0 the robot sits almost on the bullet's line, the
                // perpendicular part is tiny, and a fixed quarter-turn of v is used instead.
                double a = v.angleTo(v1);
                Vector ev;

                if (Math.abs(a) < .1)
                {
                    ev = new Vector(v.getOriginalX(), v.getOriginalY(), 
                    				v.getOriginalX() + v.getYChange(), v.getOriginalY() - v.getXChange(), 
                    				1.0, null);
                } 
                else
                {
                    ev = dvv.addTo(vsqd);
                }
                // Resizes to a fixed length: with middleBulletAvoidance at 5 the push is 100 long.
                ev = ev.scalarMultiply(1 / ev.getLength()).scalarMultiply(20.0 * bulletForce);
                paintVector(ev);
                eVector = eVector.addTo(ev);
            }
        }
        return eVector;
    }

    /**
     * Averages the stored change components and re-anchors the result at the current position, so
     * older vectors keep their direction but not their old origin. doVectors adds an entry before
     * calling this.
     */
    public Vector calculateAverageEscapeVector()
    { 
        double averageEscapeX = 0.0;
        double averageEscapeY = 0.0;
        for(int i = 0; i < averageEscapeArray.size(); i++)
        {
            Vector v = averageEscapeArray.get(i);
            averageEscapeX += v.getXChange();
            averageEscapeY += v.getYChange();
        }
        averageEscapeX = averageEscapeX / averageEscapeArray.size();
        averageEscapeY = averageEscapeY / averageEscapeArray.size();
        Vector averageEscape = new Vector(getX(), getY(), getX() + averageEscapeX, getY() + averageEscapeY, 1.0, null);
        return averageEscape;
    }

    /**
     * Each vector runs from a source point to this robot, so its direction points away from the
     * source. The four wall points are the nearest points on x = 0, x = width, y = 0 and y =
     * height. The call to calculateBulletVectors then moves the simulated bullets to the current
     * time.
     */
    public void generateSurroundingVectors(ScannedRobotEvent e)
    {
        Vector enVector = new Vector
        	(retrieveX(e), retrieveY(e), getX(), getY(), enemyAvoidance, null);
        Vector nVector = new Vector(getX(), 0.0, getX(), getY(), wallAvoidance, null);
        Vector sVector = new Vector
        	(getX(), getBattleFieldHeight(), getX(), getY(), wallAvoidance, null);
        Vector wVector = new Vector
        	(0.0, getY(), getX(), getY(), wallAvoidance, null);
        Vector eVector = new Vector
        	(getBattleFieldWidth(), getY(), getX(), getY(), wallAvoidance, null);
        Vector cVector = new Vector
        	(getBattleFieldWidth() / 2, getBattleFieldHeight() / 2, getX(), getY(), centerAvoidance, null);
        vectorForceArray.add(nVector);
        vectorForceArray.add(sVector);
        vectorForceArray.add(wVector);
        vectorForceArray.add(eVector);
        vectorForceArray.add(cVector);
        vectorForceArray.add(enVector);
        this.calculateBulletVectors();
    }

    /**
     * Moves each simulated bullet to the current time and adds a vector from it to this robot,
     * tagged with the bullet so calculateEscapeVector treats it as a bullet force.
     */
    public void calculateBulletVectors()
    {
        for(int i = 0; i < bulletArray.size(); i++)
        {
            Bullet b = bulletArray.get(i);
            b.move();
            double bulletForce = 0.0;
            switch(b.getType())
            {
            case 1:
            	bulletForce = normalBulletAvoidance;
            case 2:
            	bulletForce = middleBulletAvoidance;
            case 3:
            	bulletForce = predictiveBulletAvoidance;
            	break;
            }
            bulletForce = middleBulletAvoidance;
            // The stored strength is middleBulletAvoidance for every bullet; calculateEscapeVector
            // takes the weight from the bullet type instead.
            Vector v = new Vector(b.retrieveX(), b.retrieveY(), getX(), getY(), bulletForce, b);
            vectorForceArray.add(v);            
        }
    }

    /**
     * Drops a bullet once it is 15 beyond the enemy's current distance from its start, which means
     * it has passed this robot. With the enemy 400 away, a bullet goes at 415. The i-- keeps the
     * index on the element that moved into the freed slot.
     */
    public void removeOldBulletVectors(ScannedRobotEvent e)
    {
        for(int i = 0; i < bulletArray.size(); i++) 
        {
            Bullet b = bulletArray.get(i);
            if(b.getDistanceFromOrigin() > (e.getDistance() + 15))
            {
                bulletArray.remove(i--);
            }
        }
    }

    /**
     * Turns the gun onto the enemy plus a share of the linear lead. The share cycles with
     * gunCounter: full at 0, none at 1, a quarter at 2, half at 3, three quarters at 4. The fifth
     * increment resets it to 0.
     */
    public void doGun(ScannedRobotEvent e)
    {
        double aBearing = getHeadingRadians() + e.getBearingRadians();
        if (aBearing > 360.0) aBearing -= 360.0;
        // normalRelativeAngle gives the shortest turn, between -π and π.
        double gt = Utils.normalRelativeAngle(aBearing - getGunHeadingRadians());
        double angle = this.getPredictiveShotDegreeShooting(e);
        if (Math.abs(angle) < 5.0)
        {
            switch (gunCounter)
            {
                case 1: angle = 0.0;  // no prediction
                    break;
                case 2: angle = angle / 4.0; // small guess
                    break;
                case 3: angle = angle / 2.0; // small guess
                    break;
                case 4: angle = (angle * 3.0) / 4.0; // small guess
                    break;
            }
            setTurnGunRightRadians(gt + angle);
        } 
        else 
        {
                setTurnGunRightRadians(gt);
        }

        // Fires only when the gun has cooled; each such shot advances the lead cycle.
        if (getGunHeat() == 0.0)
        {
            setFire(firePower);
            gunCounter++;
        }
        if (gunCounter > 4) gunCounter = 0; // restart the cycle with full prediction
    }

    /**
     * Bullet speed follows the Robocode rule 20 - 3 × power. The bearing from the enemy to this
     * robot is found as the unsigned angle from north and is mirrored when the robot lies west of
     * the enemy. The lead is speed × sin(heading - bearing) / bullet speed: moving 8 across the
     * line against power 3 (speed 11) gives about 0.73 radians.
     */
    public double getPredictiveShotDegree(ScannedRobotEvent e, double changeInEnergy) 
    {
        double bVel = 20.0 - (3.0 * (changeInEnergy)); 
        double ex = retrieveX(e);
        double ey = retrieveY(e);
        Vector nVector = new Vector
        	(ex, ey, ex, ey + 10, 1.0, null);
        Vector eVector = new Vector(ex, ey, getX(), getY(), 1.0, null);
        double aBearing = nVector.angleTo(eVector);
        // acos cannot tell east from west. With this robot due west of the enemy the angle is π/2,
        // and mirroring makes it 3π/2.
        if(ex > getX()) aBearing = 2 * Math.PI - aBearing;
        double gunTurn = Utils.normalRelativeAngle
        	(getVelocity() * Math.sin(getHeadingRadians() - aBearing) / bVel);
        return gunTurn;
    }

    /**
     * Same linear lead, applied to the enemy's motion at this robot's firePower; firePower 2.5
     * gives bullet speed 12.5.
     */
    public double getPredictiveShotDegreeShooting(ScannedRobotEvent e)
    {
        double bVel = 20.0 - (3.0 * (firePower));
        double absoluteBearing = getHeadingRadians() + e.getBearingRadians();
        double gunTurn = Utils.normalRelativeAngle
        	(e.getVelocity() * Math.sin(e.getHeadingRadians() - absoluteBearing) / bVel);
        return gunTurn;
    }

    /**
     * Draws the vector in blue on the debug graphics, with coordinates truncated to ints.
     */
    public void paintVector(Vector v)
    {
        Graphics g = getGraphics();
        g.setColor(Color.blue);
        g.drawLine((int)v.getOriginalX(), (int)v.getOriginalY(),
                   (int)v.getFinalX(),    (int)v.getFinalY());
    }

    /**
     * Draws this scan's forces in red; it has to run before doVectors clears the list.
     */
    public void paintVectors()
    {
        Graphics g = getGraphics();
        for(int i = 0; i < vectorForceArray.size(); i++)
        {
            Vector v = vectorForceArray.get(i);
            g.setColor(Color.red);
            g.drawLine((int)v.getOriginalX(), (int)v.getOriginalY(),
                       (int)v.getFinalX(),    (int)v.getFinalY());
        }
    }

    /**
     * Yellow for learned-angle bullets, orange for head-on bullets, black for all other types.
     */
    public void paintBullets()
    {
        Graphics g = getGraphics();
        for(int i = 0; i < bulletArray.size(); i++)
        {
            Bullet b = bulletArray.get(i);
            if(b.getType() == 2)
            {
                g.setColor(Color.yellow);
                g.fillOval((int) b.retrieveX(), (int) b.retrieveY(), 5, 5);
            } 
            else if(b.getType() == 1)
            {
                g.setColor(Color.orange);
                g.fillOval((int) b.retrieveX(), (int) b.retrieveY(), 5, 5);
            } 
            else 
            {
                g.setColor(Color.black);
                g.fillOval((int) b.retrieveX(), (int) b.retrieveY(), 5, 5);
            }
        }
    }

    /**
     * Absolute bearings run clockwise from north, so x uses sin and y uses cos. Heading 0, bearing
     * π/2 and distance 100 place the enemy 100 to the east.
     */
    public double retrieveX(ScannedRobotEvent e)
    {
        double edir = getHeadingRadians() + e.getBearingRadians();
        double X = getX() + Math.sin(edir) * e.getDistance();
        return X;
    }

    public double retrieveY(ScannedRobotEvent e)
    {
        double edir = getHeadingRadians() + e.getBearingRadians();
        double Y = getY() + Math.cos(edir) * e.getDistance();
        return Y;
    }

    /**
     * Returns the absolute bearing in radians, first brought into 0 to 360 degrees.
     */
    public double enemyDirection(ScannedRobotEvent e)
    {
        double completeAngle = getHeading() + e.getBearing();
        return Math.toRadians(makePositive(completeAngle));
    }

    /**
     * Maps any angle into [0, 360): -30 becomes 330 and 370 becomes 10.
     */
    public double makePositive(double a)
    {
        return a - 360.0 * Math.floor(a / 360.0);
    }

    /**
     * Estimates the fire time as now minus the enemy's distance divided by the bullet speed, and
     * finds a shot record within 10 ticks of it; the last match wins. It then compares where the
     * enemy aimed (our position at fire) with where we are now (where the bullet struck), and
     * stores that angle with our current speed. If nothing matches, the components stay zero and 0
     * is stored.
     */
    public void onHitByBullet(HitByBulletEvent e)
    {
        robocode.Bullet b = e.getBullet();
		
        double enemyX = retrieveX(lastScannedRobotEvent);
        double enemyY = retrieveY(lastScannedRobotEvent);
        // At distance 300 and bullet speed 12.5, the estimated fire time is 24 ticks ago.
        double bulletFireTime = getTime() - (lastScannedRobotEvent.getDistance()) / b.getVelocity();
		
        double v2x = 0.0, v2y = 0.0, v1x = 0.0, v1y = 0.0;
        RoboFire r;
		
        for(int i = 0; i < fireArray.size(); i++)
        {
            r = fireArray.get(i);
            if(r.getTimeEquals(bulletFireTime))
            {
                v2x = r.getTargetX() - r.getRoboX();
                v2y = r.getTargetY() - r.getRoboY();
                v1x = getX() - r.getRoboX();
                v1y = getY() - r.getRoboY();
            }
        }
		
        Vector v1 = new Vector(enemyX, enemyY, enemyX + v1x, enemyY + v1y, 1.0, null);
        Vector v2 = new Vector(enemyX, enemyY, enemyX + v2x, enemyY + v2y, 1.0, null);
        this.paintVector(v2);
		
        // atan2 runs counterclockwise and headings run clockwise, so aimed minus actual in atan2
        // terms equals the heading offset from aim to hit. That is why checkIfBulletFired adds it
        // to the head-on direction.
        double gamma = Utils.normalRelativeAngle(Math.atan2(v2y, v2x) - Math.atan2(v1y, v1x));
        extraDegreeArray.add(new FireDegree(gamma, getVelocity()));
    }
	
    public void onBulletHit(BulletHitEvent e) 
    {
        // firePower is static, so it carries over between rounds. A hit adds 0.8, up to the
        // maximum of 3, while below 2.6, and a miss takes 0.1 while above 0.2.
        if(firePower < 2.6) firePower = Math.min(firePower + .8, 3.0);
    }

    public void onBulletMissed(BulletMissedEvent e) 
    {
        if(firePower > .2) firePower -= .1;
    }
    
    
	
    
	/**
	 * A segment from origin to finish with cached change components, a strength, and optionally
	 * the simulated bullet it stands for.
	 */
	public class Vector
	{
		double originX;
	    double originY;
	    double finishX;
	    double finishY;
	    double xChange;
	    double yChange;
	    double vectorS;
	    /**
	     * Non-null marks the vector as a bullet force in calculateEscapeVector.
	     */
	    Bullet bullet;

	    public Vector(double oX, double oY, double fX, double fY, double vS, Bullet b)
	    {
	        originX = oX;
	        originY = oY;
	        finishX = fX;
	        finishY = fY;
	        xChange = finishX - originX;
	        yChange = finishY - originY;
	        vectorS = vS;
	        bullet = b;
	    }

	    /**
	     * Distance from this robot's current position to the end point.
	     */
	    public double getDistance()
	    {
	        double xDifference = finishX - getX();
	        double yDifference = finishY - getY();
	        double distance = Math.sqrt((xDifference * xDifference) + (yDifference * yDifference));
	        return distance;
	    }

	    public Bullet getBullet()
	    {
	        return this.bullet;
	    }

	    public double dotProduct(Vector v)
	    {
	        double vx = v.getXChange() * xChange;
	        double vy = v.getYChange() * yChange;
	        return vx + vy;
	    }
	    
	    /**
	     * Returns 0 if either vector has zero length; otherwise the unsigned angle, between 0 and
	     * π.
	     */
	    public double angleTo(Vector v)
	    {
	        double l = this.getLength();
	        double vl = v.getLength();

	        if ((l == 0.0) || (vl == 0.0)) return 0.0;
	        return Math.acos(this.dotProduct(v) / (l * vl));
	    }
	    
	    /**
	     * Keeps this vector's origin and bullet and resets the strength to 1; scalarMultiply does
	     * the same, and a negative factor reverses the direction.
	     */
	    public Vector addTo(Vector v)
	    {
	        return new Vector(originX, originY, originX + xChange + v.getXChange(), originY + yChange + v.getYChange(), 1.0, this.bullet);
	    }

	    public Vector scalarMultiply(double d)
	    {
	        return new Vector(originX, originY, originX + (d * xChange), originY + (d * yChange), 1.0, this.bullet);
	    }

	    public double getVectorStrength()
	    {
	        return this.vectorS;
	    }

	    public double getXChange()
	    {
	        return xChange;
	    }

	    public double getYChange()
	    {
	        return yChange;
	    }
	    
	    public double getOriginalX()
	    {
	        return originX;
	    }

	    public double getOriginalY()
	    {
	        return originY;
	    }

	    public double getFinalX()
	    {
	        return finishX;
	    }
	    
	    public double getFinalY()
	    {
	        return finishY;
	    }

	    public double getLength()
	    {
	        return Math.sqrt((xChange * xChange) + (yChange * yChange));
	    }

	    /**
	     * Relative turn from the current heading toward the end point, kept within ±90 degrees by
	     * flipping moveDirection. A target straight behind (b = π) flips moveDirection to -1 and
	     * returns 0, so the robot backs straight toward it.
	     */
	    double getBearingRadians() 
	    {
	        double b = absBearing() - getHeadingRadians();
	        if (b > Math.PI) b -= 2 * Math.PI;
	        if (b < -Math.PI) b += 2 * Math.PI;

	        if (moveDirection == 1 && (b > (Math.PI / 2) || b < (-Math.PI / 2)))
	        {
	            moveDirection *= -1;
	        }

	        if (moveDirection == -1) 
	        {
	            b = Utils.normalRelativeAngle(absBearing() - (getHeadingRadians() - Math.PI));
	            if (b > (Math.PI / 2) || b < (-Math.PI / 2))
	            {
	                moveDirection *= -1;
	                b = Utils.normalRelativeAngle(b - Math.PI);
	            }
	        }
	        lastTime = getTime();
	        return b;
	    }
	    
	    /**
	     * Compass bearing from this robot's current position to the end point, worked out quadrant
	     * by quadrant; an offset of 100 east and 100 north gives asin(100 / 141.4) = π/4. Returns
	     * 0 whenever either offset is exactly zero.
	     */
	    public double absBearing() 
	    {
	        double x1 = getX();
	        double y1 = getY();
	        double x2 = this.finishX;
	        double y2 = this.finishY;
	        double xo = (x2 - x1);
	        double yo = (y2 - y1);
	        double h = this.getRange(x1, y1, x2, y2);

	        if (xo > 0 && yo > 0) return Math.asin(xo / h);
	        if (xo > 0 && yo < 0) return Math.PI - Math.asin(xo / h);
	        if (xo < 0 && yo < 0) return Math.PI + Math.asin(-xo / h);
	        if (xo < 0 && yo > 0) return 2.0 * Math.PI - Math.asin(-xo / h);
	        return 0;
	    }

	    public double getRange(double x1, double y1, double x2, double y2)
	    {
	        double xo = x2 - x1;
	        double yo = y2 - y1;
	        double h = Math.sqrt((xo * xo) + (yo * yo));
	        return h;
	    }
	}

	/**
	 * Simulated enemy bullet moving in a straight line at constant speed from its firing point; it
	 * is advanced by the ticks elapsed since it was last moved.
	 */
	public class Bullet
	{
	    double x, y, lastTime, bulletVelocity, vsquared, vy, vx, ex, ey;
	    int bType;
	    double originalX;
	    double originalY;

	    /**
	     * Power 2 gives speed 14; fired east (π/2), that means vx 14 and vy about 0.
	     */
	    public Bullet(double fireDirection, double firePower, double X, double Y, int bulletType)
	    {
	        x = X;
	        y = Y;
	        bulletVelocity = 20.0 - (3.0 * (firePower));
	        vsquared = bulletVelocity * bulletVelocity;
	        vx = bulletVelocity * Math.sin(fireDirection);
	        vy = bulletVelocity * Math.cos(fireDirection);
	        lastTime = getTime();
	        bType = bulletType;
	        originalX = X;
	        originalY = Y;
	    }

	    /**
	     * Vector of length 1 along the bullet's motion, starting at its current position and
	     * tagged with this bullet.
	     */
	    public Vector getUnitVelocityVector()
	    {
	        return new Vector(x, y, x + (vx / this.bulletVelocity), y + (vy / this.bulletVelocity), 1.0, this);
	    }

	    public double getDistance()
	    {
	        double xDifference = x - getX();
	        double yDifference = y - getY();
	        double distance = Math.sqrt((xDifference * xDifference) + (yDifference * yDifference));
	        return distance;
	    }

	    /**
	     * Reports true when the x/y ratio of the offset from this robot and the x/y ratio of the
	     * velocity differ by less than 3.
	     */
	    public boolean isOnCollisionPath() 
	    {
	        double xDistance = x - getX();
	        double yDistance	 = y - getY();
	        double ratio1 = xDistance / yDistance;
	        double ratio2 = vx / vy;
	        if ((ratio2 - 3.0) < ratio1 && (ratio2 + 3.0) > ratio1) return true;
	        return false;
	    }

	    public double retrieveX()
	    {
	        return x;
	    }

	    public double retrieveY()
	    {
	        return y;
	    }

	    public double getDistanceFromOrigin()
	    {
	        double xChange = x - originalX;
	        double yChange = y - originalY;
	        return Math.sqrt((xChange * xChange) + (yChange * yChange));
	    }

	    /**
	     * Three ticks at vx 14 move the bullet 42 in x. ex and ey hold the part of the
	     * bullet-to-robot offset perpendicular to the path, scaled by speed squared.
	     */
	    public void move()
	    {
	        double changeInTime = getTime() - lastTime;
	        x += changeInTime * vx;
	        y += changeInTime * vy;
	        double dx = getX() - x;
	        double dy = getY() - y;
	        double gamma = vx * dx + vy * dy;
	        ex = this.vsquared * dx - vx * gamma;
	        ey = this.vsquared * dy - vy * gamma;
	        lastTime = getTime();	
	    }

	    public int getType()
	    {
	        return this.bType;
	    }
	}
	
	/**
	 * A detected enemy shot: the enemy's position as the shooter, this robot's position as the
	 * target, and the tick it was seen.
	 */
	public class RoboFire
	{
	    double roboX, roboY;
	    double targetX, targetY;
	    double t;
		
	    public RoboFire(double x, double y, double x1, double y1, double timeFired)
	    {
	        roboX = x;
	        roboY = y;
	        targetX = x1;
	        targetY = y1;
	        t = timeFired;
	    }
		
	    public double getRoboX()
	    {
	        return roboX;
	    }
		
	    public double getRoboY()
	    {
	        return roboY;
	    }
		
	    public double getTargetX()
	    {
	        return targetX;
	    }
		
	    public double getTargetY()
	    {
	        return targetY;
	    }
		
	    public double getTime()
	    {
	        return t;
	    }
		
	    /**
	     * True when the time lies strictly within 10 ticks of t; t = 100 matches anything between
	     * 90 and 110.
	     */
	    public boolean getTimeEquals(double time)
	    {
	        if(t - 10 < time && t + 10 > time)
	        {
	            return true;
	        }
	        else
	        {
	            return false;
	        }
	    }
	}
	
	/**
	 * A learned lead angle in radians, with this robot's velocity when hit, used to scale the
	 * angle by current speed.
	 */
	public class FireDegree
	{
	    double fDegree;
	    double velocity;
		
	    public FireDegree(double fireDegree, double v)
	    {
	        fDegree = fireDegree;
	        velocity = v;
	    }
		
	    public double getFireDegree()
	    {
	        return fDegree;
	    }
		
	    public double getVelocityAtFire()
	    {
	        return velocity;
	    }
	}
    
}
