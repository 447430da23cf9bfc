package unnamed;

public final class StageSelector
{
    public final Game owner;

    /**
     * Building a selector resets its scene.
     */
    public StageSelector(Game scene)
    {
        super();
        this.owner = scene;
        scene.reset();
    }

    public final void selectStageForKey(int key)
    {
        // After a pick, sceneCounter equals currentStage, so a repeat call does nothing unless
        // mode differs from opponentTeam.
        if(this.owner.inputState.mode != CricketGame.opponentTeam || Game.sceneCounter != CricketGame.currentStage)
        {
            // Key 4 picks among stages 0 to 2. Keys 1 to 3 pick among stages 3 to 5. Other keys
            // change nothing.
            if(key == 4)
            {
                int e = CricketGame.randomBelow(79);
                // The grouped cases depend only on q % 3, which equals e % 3.
                int q = e % 9;
                switch(q)
                {
                    case 0:
                    case 3:
                    case 6:
                        this.setStage(0);
                        Game.sceneCounter = 0;
                        break;
                    case 1:
                    case 4:
                    case 7:
                        this.setStage(1);
                        Game.sceneCounter = 1;
                        break;
                    case 2:
                    case 5:
                    case 8:
                        this.setStage(2);
                        Game.sceneCounter = 2;
                        break;
                }
            }
            else if(key == 1 || key == 2 || key == 3)
            {
                int e = CricketGame.randomBelow(79);
                int q = e % 9;
                switch(q)
                {
                    case 0:
                    case 3:
                    case 6:
                    	this.setStage(3);
                        Game.sceneCounter = 3;
                        break;
                    case 1:
                    case 4:
                    case 7:
                        this.setStage(4);
                        Game.sceneCounter = 4;
                        break;
                    case 2:
                    case 5:
                    case 8:
                        this.setStage(5);
                        Game.sceneCounter = 5;
                        break;
                }
            }
        }
    }

    /**
     * Each table holds 11 int triples. Stages 0 to 5 share the first row {273, 268, 80}. Stage 8
     * has its own table.
     */
    public final void setStage(int stage)
    {
        // Any other stage value leaves launchTable as it was.
        switch(stage)
        {
            case 0:
                int[][]a = {
                		{273, 268, 80}, {315, 315, 360},
						{444, 303, 80}, {416, 267, 180},
						{341, 232, 80}, {208, 290, 360},
                        {140, 388, 360}, {566, 389, 180},
                        {609, 236, 360}, {395, 186, 300},
                        {109, 224, 360}};
                this.owner.fieldPositions = a;
                break;
            case 1:
                int[][]b = {
                		{273, 268, 80}, {293, 321, 80},
						{454, 305, 80}, {409, 267, 80},
						{373, 240, 180}, {268, 246, 180},
                        {140, 388, 270}, {393, 420, 180},
                        {649, 336, 180}, {537, 208, 180},
                        {141, 207, 180}};
                this.owner.fieldPositions = b;
                break;
            case 2:
                int[][]c = {
                		{273, 268, 80}, {308, 314, 80},
						{473, 296, 80}, {409, 267, 180},
						{317, 236, 80}, {198, 277, 360},
                        {206, 414, 80}, {472, 413, 180},
                        {612, 239, 360}, {436, 187, 300},
                        {70, 344, 360}};
                this.owner.fieldPositions = c;
                break;
            case 3:
                int[][]d = {
                		{273, 268, 80}, {220, 253, 360},
						{222, 298, 80}, {312, 319, 180},
						{351, 291, 80}, {477, 299, 360},
                        {413, 266, 80}, {448, 242, 180},
                        {327, 233, 360}, {80, 354, 300},
                        {527, 202, 180}};
                this.owner.fieldPositions = d;
                break;
            case 4:
                int[][]e = {
                		{273, 268, 80}, {203, 284, 360},
						{265, 308, 360}, {336, 318, 180},
						{408, 310, 80}, {482, 292, 360},
                        {413, 267, 80}, {426, 239, 360},
                        {311, 233, 180}, {491, 414, 300},
                        {147, 211, 360}};
                this.owner.fieldPositions = e;
                break;
            case 5:
                int[][]f = {
                		{273, 268, 80}, {220, 253, 360},
						{222, 298, 360}, {312, 319, 180},
						{351, 291, 80}, {477, 299, 360},
                        {413, 266, 80}, {448, 242, 180},
                        {327, 233, 360}, {446, 418, 300},
                        {587, 227, 360}};
                this.owner.fieldPositions = f;
                break;
            case 8:
                int[][]k = {
                		{330, 193, 80}, {337, 197, 360},
						{345, 199, 80}, {356, 197, 180},
						{363, 193, 80}, {366, 188, 360},
                        {358, 182, 80}, {350, 180, 180},
                        {342, 180, 360}, {333, 182, 80},
                        {327, 187, 180}};
                this.owner.fieldPositions = k;
                break;
        }
        // This is set for every stage, even one with no table.
        CricketGame.currentStage = stage;
    }
}
