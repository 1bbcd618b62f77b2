/*
 * Loads a level list of name and code pairs, attaches a best score to each level from
 * levels/scores.dat, and offers index lookups and saving of those scores. The constructor fills
 * the static name and code lists first, then findScores sizes the score array to the number of
 * names, so every getter relies on both having run. Because the lists and array are static, each
 * new LevelScanner replaces them for all instances. saveScores writes lines of name, player and
 * score, the same triples findScores reads back.
 */
package gauntlet;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Scanner;

public class LevelScanner {

    /**
     * Names, codes and scores share one index per level, and findScores matches scores to levels
     * by name.
     */
    private static ArrayList<String> levelNames;
    private static Score [] levelScores;
    private static ArrayList<String> levelCodes;
    



    /******* Comparators *********************/

    // Compares Scores based on their score values.
    static final Comparator<Score> SCORE_ORDER =
        new Comparator<Score>()
        {
            // Orders scores ascending by value, so a score of 12 sorts before 30.
            public int compare(Score score1, Score score2) {
                return (new Long(score1.getScore())).compareTo(new Long(score2.getScore()));
            }

        };


    
    public LevelScanner(String name)
    {
        levelNames = new ArrayList<String>();
        levelCodes = new ArrayList<String>();
        this.getLevelFile(name);
        this.findScores();
    }

    private void getLevelFile(String name)
    {
        try
        {
            FileReader fr = new FileReader(name);
            Scanner sc = new Scanner(fr);

            // Tokens are read in pairs, name then code; an odd token count makes the second next()
            // throw, and the catch then exits with status 1, as it does for a missing file.
            while (sc.hasNext()) 
            {
                
                    levelNames.add(sc.next());
                    // Codes are stored uppercased, so checkCode only matches uppercase input.
                    levelCodes.add(sc.next().toUpperCase());

            }
            sc.close();
        }

        catch(Exception e)
        {
            System.err.println("levels.dat File Corrupted:" + e);
            System.exit(1);
        }
    }
    
    private void printScores()
    {
    }

    private void findScores()
    {
        String name = new String();
        String player = new String();
        long score = -1;
        boolean done = false;
        levelScores = new Score[levelNames.size()];
        
        // gets scores for each level
        try
        {
            FileReader fr = new FileReader("levels/scores.dat");
            Scanner sc = new Scanner(fr);

            // Each record is a level name, a player and a numeric score; a missing player or a
            // non-numeric score ends the reading.
            while (sc.hasNext()  && !done)
            {
                name = sc.next();
                if(sc.hasNext())
                    player = sc.next();
                else
                    break;
                if(sc.hasNextLong())
                    score = sc.nextLong();
                else
                    break;


                if(!done)
                {
                    for(int i = 0; i < levelNames.size(); i++)
                    {
                        // A later record for the same name overwrites an earlier one, and names
                        // not in the level list are ignored.
                        if(name.equals(levelNames.get(i)))
                            levelScores[i] = new Score(player,score);
                    }
                }
            }
            sc.close();



        } 
        catch (FileNotFoundException e)
        {
            // If no scores.dat, just sets the fastest levels ...
            for(int i = 0; i < levelNames.size(); i++)
                if(levelScores[i] == null)
                    levelScores[i] = new Score("Anonymous", 9999);

        }
        catch (Exception e)
        {
            new Score("Nope", -1);
            System.err.println("caught Exception, why me?:"+e);
        }

        // Sets any scores not set yet
        for(int i = 0; i < levelNames.size(); i++)
            if(levelScores[i] == null)
                levelScores[i] = new Score("Anonymous", 9999);
    }

    /**
     * Returns the index of the level whose code matches the given code, or -1.
     * @param code the code to look up
     */
    public int checkCode(String code)
    {
        int levelNum = -1;

        // Every stored code is checked with no early exit, so when several match, the last index
        // wins; stored codes longer than 8 characters are cut to their first 8, so ABCDEFGHIJ
        // matches the input ABCDEFGH.
        for(int i = 0; i < levelCodes.size(); i++)
        {
            String storedCode = levelCodes.get(i);
            if (storedCode.length()>8)
                storedCode=storedCode.substring(0,8); //cheesy, but length change

            if(code.equals(storedCode))
                levelNum = i;
        }
        return levelNum;
    }

    public int getLevelCount()
    {
        return levelCodes.size();
    }

    /**
     * Returns the code at the stated index.
     * 
     * @param index the level index
     * @return the level code, or null if the index is out of range
     */
    public String getCode(int index)
    {
        String code = null;

        // Only the upper bound is checked: an index at or past the end gives null, while a
        // negative index throws from get.
        if(index<levelCodes.size())
            code = levelCodes.get(index);

        return code;
    }


    public Score getScore(int index)
    {
        Score s = null;

        if(index<levelScores.length)
            s = levelScores[index];

        return s;

    }

    public String getStringScore(int index)
    {
        String s = null;

        // findScores leaves no null entries, so an index below the length always yields a string.
        if(index<levelScores.length)
            s = levelScores[index].getScoreString();

        return s;

    }
    
    public long getLongScore(int index)
    {
        long s = -1;

        // An index at or past the end gives -1.
        if(index<levelScores.length)
            s = levelScores[index].getScore();

        return s;

    }
    
    public String getStringName(int index)
    {
        String s = null;

        if(index<levelScores.length)
            s = levelScores[index].getName();

        return s;

    }

    public int getSize()
    {
        return levelScores.length;
    }

    public String getLevelName(int index)
    {
        String s = null;

        if(index<levelNames.size())
            s = levelNames.get(index);

        return s;
    }
    
    public String getPrettyLevelName(int index)
    {
        String s = null;

        // Underscores become spaces, so Twin_Towers reads Twin Towers.
        if(index<levelNames.size())
            s = levelNames.get(index).replace('_', ' ');

        return s;
    }
    
    public void setLevelName(int index, String s)
    {
        if(index<levelNames.size())
            levelNames.set(index,s);
    }

    public void saveScores()
    {
        try (FileWriter fw = new FileWriter("levels/scores.dat"))
        {

            for (int i = 0; i < levelNames.size(); i++)
            {
                // Writes one line per level in list order, as the name followed by Score.toString;
                // a failure is printed, and the file keeps whatever was written before it.
                fw.write(levelNames.get(i)+" "+levelScores[i].toString()+"\n");
            }
        }
        catch (Exception e)
        {
            System.out.println(e);
        }
    }

    public void newScore(String player, long score, int level) // only new fastest time
    {
        // Replaces the stored score without comparing it to the current one; an index past the end
        // is ignored.
        if(level < levelScores.length)
            levelScores[level] = new Score(player, score);
    }

    public static void main(String args[])
    {
        System.err.println("Running GauntletScanner in standalone mode...");
        // Only builds a scanner from the named level file to exercise loading; findScores still
        // reads levels/scores.dat.
        if(args.length != 1)
        {
            System.err.println("usage: java LevelScanner filename.lvl");
            System.exit(1);
        }

        LevelScanner gs=null;
        try
        {
            gs = new LevelScanner(args[0]);
        }
        catch (Exception e)
        {
            System.err.println("exception caught:" +e);
            e.printStackTrace();
        }
        System.err.println("all done");
        
    }

    /*********Score class: stores name and speed**/
    class Score {

        private long theScore;
        private String thePlayer;

        public Score(String player, long score)
        {
            theScore = score;
            thePlayer = player;
        }

        public long getScore()
        {
            return theScore;
        }

        public String getScoreString()
        {
            return ""+theScore;
        }

        public String getName()
        {
            return thePlayer;
        }

        @Override
        public String toString()
        {
            return thePlayer + " " + theScore;
        }
    }








}
